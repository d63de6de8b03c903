// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the colours of the cashier's labels and
// check boxes.
package com.android.ttcjpaysdk.thirdparty.counter.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

public final class CJPayCheckoutCounterParamsBuildUtils {
    private CJPayCheckoutCounterParamsBuildUtils() {
    }

    /** A label with a rounded outline, red while its row can be chosen and grey when not. */
    public static void updateLabelStyle(TextView label, Context context, boolean isEnable, int cornerDp) {
        if (label == null || context == null) return;
        int color = isEnable ? Color.parseColor("#FE2C55") : Color.parseColor("#A1A2A7");
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(cornerDp * context.getResources().getDisplayMetrics().density);
        outline.setStroke(1, color);
        label.setBackground(outline);
        label.setTextColor(color);
    }

    public static void updateViewByButtonColor(View view) {
        if (view != null) view.setBackgroundColor(Color.TRANSPARENT);
    }
}
