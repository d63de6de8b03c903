// Stand-in for the impression SDK's RelativeLayout that takes part in impression tracking.
package com.bytedance.article.common.impression;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImpressionRelativeLayout extends RelativeLayout implements ImpressionView {
    public ImpressionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
