// Stand-in for the impression SDK's FrameLayout that takes part in impression tracking.
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ImpressionFrameLayout extends FrameLayout implements ImpressionView {
    public ImpressionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
