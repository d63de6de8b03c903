// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the frame of a page that a swipe would
// close; it keeps the page's switch, and no swipe closes a page in this build.
package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeToFinishView extends FrameLayout {
    private boolean enableSwipe;

    public SwipeToFinishView(Context context) {
        super(context);
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(android.graphics.Color.parseColor(color));
    }

    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }
}
