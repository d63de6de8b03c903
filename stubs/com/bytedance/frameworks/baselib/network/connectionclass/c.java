// Stand-in for TTNet's bandwidth estimate (outside, not served): this build samples no download,
// so the estimate stays unknown (-1 kbps).
package com.bytedance.frameworks.baselib.network.connectionclass;

public final class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    public static c b() {
        return INSTANCE;
    }

    /** The estimated bandwidth, in kbps; -1 while unknown. */
    public double c() {
        return -1;
    }
}
