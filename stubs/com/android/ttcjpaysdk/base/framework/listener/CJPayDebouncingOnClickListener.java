// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a click listener that drops a second click within half a second.
package com.android.ttcjpaysdk.base.framework.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {
    private long lastClick = -1000L;

    public abstract void doClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500L) return;
        lastClick = now;
        doClick(v);
    }
}
