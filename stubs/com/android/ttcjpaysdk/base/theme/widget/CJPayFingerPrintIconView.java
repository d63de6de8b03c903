// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the fingerprint icon, with or without its gray circle.
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CJPayFingerPrintIconView extends ImageView {
    public CJPayFingerPrintIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The circle's size (0 for none) and the icon's size, in pixels. */
    public void updateViewAttributes(boolean withGrayCircle, int circleSize, int iconSize) {
        int size = withGrayCircle ? circleSize : iconSize;
        if (getLayoutParams() != null) {
            getLayoutParams().width = size;
            getLayoutParams().height = size;
        }
        if (withGrayCircle) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFEEEEEE);
            setBackground(circle);
            int padding = (circleSize - iconSize) / 2;
            setPadding(padding, padding, padding, padding);
        } else {
            setBackground(null);
            setPadding(0, 0, 0, 0);
        }
    }
}
