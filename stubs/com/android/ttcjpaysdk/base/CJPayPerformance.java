// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the per-module start-up timing; it notes which
// modules started.
package com.android.ttcjpaysdk.base;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CJPayPerformance {
    private static final CJPayPerformance INSTANCE = new CJPayPerformance();
    private final Set<String> modules = new CopyOnWriteArraySet<>();

    public static CJPayPerformance getInstance() {
        return INSTANCE;
    }

    public void initByModule(String module) {
        modules.add(module);
    }
}
