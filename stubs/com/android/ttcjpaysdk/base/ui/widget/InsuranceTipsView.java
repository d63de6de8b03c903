// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the account-insurance tip under a button.
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.base.R;

public class InsuranceTipsView extends TextView {
    public InsuranceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.cj_pay_insurance_tip);
    }
}
