// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a work thread for small jobs.
package com.android.ttcjpaysdk.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CJPayThreadUtils {
    private static final CJPayThreadUtils INSTANCE = new CJPayThreadUtils();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cjpay-work");
        thread.setDaemon(true);
        return thread;
    });

    public static CJPayThreadUtils getInstance() {
        return INSTANCE;
    }

    public void runOnWorkThread(Runnable task) {
        worker.execute(task);
    }
}
