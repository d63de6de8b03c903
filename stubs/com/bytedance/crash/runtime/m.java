// Stand-in for the crash SDK's runtime thread (outside, not served): work posted here runs in turn
// on one background thread.
package com.bytedance.crash.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class m {
    private static final m INSTANCE = new m();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "npth-runtime");
        thread.setDaemon(true);
        return thread;
    });

    private m() {
    }

    public static m b() {
        return INSTANCE;
    }

    public void a(Function0<Unit> task) {
        executor.execute(task::invoke);
    }
}
