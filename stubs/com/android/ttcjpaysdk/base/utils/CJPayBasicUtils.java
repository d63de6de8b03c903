// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): screen sizes and unit conversion.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;

public final class CJPayBasicUtils {
    private CJPayBasicUtils() {
    }

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
