// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier's round check box (a frame around a CheckBox).
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;

public class CJPayCircleCheckBox extends FrameLayout {
    private final CheckBox checkBox;
    private boolean withCircleWhenUnchecked;
    private boolean iesNewStyle;

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        addView(checkBox);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setWithCircleWhenUnchecked(boolean withCircle) {
        withCircleWhenUnchecked = withCircle;
    }

    public void setIESNewStyle(boolean newStyle) {
        iesNewStyle = newStyle;
    }
}
