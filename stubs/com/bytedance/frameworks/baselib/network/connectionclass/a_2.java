// Stand-in for TTNet's CDN bandwidth estimate (outside, not served): no CDN download is sampled,
// so the estimate stays unknown (-1 kbps).
package com.bytedance.frameworks.baselib.network.connectionclass;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public double c() {
        return -1;
    }
}
