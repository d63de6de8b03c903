// Stand-in for the CJPay SDK's thread factory (a billing SDK, not rebuilt): numbered threads
// named after the pool, daemon or not as asked.
package com.android.ttcjpaysdk.base.paymentbasis.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CJPaySimpleThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    public CJPaySimpleThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
