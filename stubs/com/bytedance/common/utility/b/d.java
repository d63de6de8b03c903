// Stand-in for the utility library's worker (ThreadPlus, outside, not served): a Runnable that
// start() runs on a pool thread; a(r) runs any Runnable there.
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class d implements Runnable {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "thread-plus");
        thread.setDaemon(true);
        return thread;
    });

    private final boolean background;

    public d(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }

    public void start() {
        POOL.execute(this);
    }

    public static void a(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
