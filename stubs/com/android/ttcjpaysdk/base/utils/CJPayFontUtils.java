// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the amount font; none ships with this build,
// so the text keeps its own.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class CJPayFontUtils {
    private CJPayFontUtils() {
    }

    public static Typeface getDinFontTypeface(Context context) {
        return null;
    }

    public static Typeface getByteNumberFontTypeface(Context context) {
        return null;
    }
}
