// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): its logger, onto android.util.Log.
package com.android.ttcjpaysdk.base.log;

import android.util.Log;

public final class CJLogger {
    private CJLogger() {
    }

    public static void i(String tag, String msg, boolean upload) {
        Log.i(tag, String.valueOf(msg));
    }
}
