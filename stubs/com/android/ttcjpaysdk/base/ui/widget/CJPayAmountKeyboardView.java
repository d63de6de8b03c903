// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the amount keyboard, the
// digit keyboard of the code and password pages.
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CJPayAmountKeyboardView extends CJPayKeyboardView {
    public CJPayAmountKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
