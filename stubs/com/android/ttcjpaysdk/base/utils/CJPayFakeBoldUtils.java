// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): draws a text view's text bold.
package com.android.ttcjpaysdk.base.utils;

import android.widget.TextView;

public final class CJPayFakeBoldUtils {
    private CJPayFakeBoldUtils() {
    }

    public static void fakeBold(TextView view) {
        if (view != null) view.getPaint().setFakeBoldText(true);
    }
}
