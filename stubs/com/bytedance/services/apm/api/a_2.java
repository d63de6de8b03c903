// Stand-in for the APM SDK's ensure facade (short name as the app calls it). Failed checks go to
// the IEnsure set by a(IEnsure), else to the log; nothing is sent anywhere.
package com.bytedance.services.apm.api;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Ensure";
    private static volatile IEnsure ensure;

    private a_2() {
    }

    public static void a(IEnsure impl) {
        ensure = impl;
    }

    public static void a(Throwable t) {
        a(t, null);
    }

    public static void a(Throwable t, String msg) {
        IEnsure impl = ensure;
        if (impl != null) {
            impl.ensureNotReachHere(t, msg);
        } else {
            Log.w(TAG, msg, t);
        }
    }

    public static void a(String msg) {
        a(new IllegalStateException(msg), msg);
    }

    /** Checks that b holds. */
    public static boolean a(boolean b) {
        if (!b) {
            a(new IllegalStateException("ensureTrue failed"), null);
        }
        return b;
    }

    /** Checks that b does not hold. */
    public static boolean b(boolean b) {
        return !a(!b);
    }
}
