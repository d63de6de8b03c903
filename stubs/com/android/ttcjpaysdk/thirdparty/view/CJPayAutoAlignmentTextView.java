// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a text view (the SDK's aligns its lines).
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CJPayAutoAlignmentTextView extends TextView {
    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
