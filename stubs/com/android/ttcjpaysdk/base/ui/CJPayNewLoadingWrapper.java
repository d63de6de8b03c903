// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): fills a loading layout with a spinner.
package com.android.ttcjpaysdk.base.ui;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CJPayNewLoadingWrapper {
    public CJPayNewLoadingWrapper(android.view.View view) {
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).addView(new ProgressBar(view.getContext()),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
