// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a clickable text range that takes one
// tap and drops taps that follow it too closely.
package com.android.ttcjpaysdk.base.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class CJPayDebouncingClickableSpan extends ClickableSpan {
    public abstract void doClick(View widget);

    @Override
    public void onClick(View widget) {
        if (CJPayBasicUtils.isClickValid()) doClick(widget);
    }
}
