// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): page transitions; pages open and close with
// the platform's own.
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

public final class CJPayActivityUtils {
    private CJPayActivityUtils() {
    }

    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
    }

    public static void executeActivityFadeInOrOutAnimation(Activity activity) {
    }
}
