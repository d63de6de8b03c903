// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier's themed switch.
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class CJPaySwitch extends Switch {
    public CJPaySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
