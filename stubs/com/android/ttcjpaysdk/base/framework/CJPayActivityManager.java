// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): keeps the screen of a page that shows a
// password out of screenshots while it is in front.
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.view.WindowManager;

public final class CJPayActivityManager {
    public static final CJPayActivityManager INSTANCE = new CJPayActivityManager();

    private CJPayActivityManager() {
    }

    /** Closes the SDK's pages: those of the verification close with their host. */
    public void finishAll(android.content.Context context) {
    }

    public static void disallowCaptureScreen(Activity activity) {
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void allowCaptureScreen(Activity activity) {
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
