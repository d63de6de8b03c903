// Stand-in for the network SDK's bandwidth monitor (not served). Nothing here measures traffic,
// so the speed is always the SDK's "not measured yet" value, -1.
package com.ss.android.ugc.a;

public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** The measured download speed in bits per second, or -1 when none is known. */
    public double b() {
        return -1.0;
    }
}
