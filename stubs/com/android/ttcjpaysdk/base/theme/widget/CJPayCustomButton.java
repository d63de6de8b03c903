// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier's themed button.
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CJPayCustomButton extends Button {
    public CJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
