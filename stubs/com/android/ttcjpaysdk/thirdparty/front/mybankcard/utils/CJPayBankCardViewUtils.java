// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card pages' panel backgrounds: a
// light fill, and a fill with a thin border.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class CJPayBankCardViewUtils {
    private CJPayBankCardViewUtils() {
    }

    public static void setViewBackgroundColor(Context context, View view) {
        if (view != null) view.setBackground(panel(context, false));
    }

    public static void setViewBgWithStroke(Context context, View view) {
        if (view != null) view.setBackground(panel(context, true));
    }

    private static GradientDrawable panel(Context context, boolean stroke) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FFF8F8F8"));
        drawable.setCornerRadius(8 * density);
        if (stroke) drawable.setStroke(Math.max(1, (int) (0.5f * density)), Color.parseColor("#FFE0E0E0"));
        return drawable;
    }
}
