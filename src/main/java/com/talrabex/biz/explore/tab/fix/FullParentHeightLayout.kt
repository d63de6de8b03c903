/*
 * LinearLayout that discards the height spec from its parent and measures its children against the
 * parent's recorded height instead, while passing the width spec through unchanged.
 */
package com.talrabex.biz.explore.tab.fix

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class FullParentHeightLayout : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Always measure to exactly the parent's measured height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measuredHeight is whatever the parent recorded in its latest measure pass.
        val parent = parent as View
        // For example, if the parent recorded 800 px, the layout and its children are measured
        // against an EXACTLY 800 spec.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                parent.measuredHeight,
                MeasureSpec.EXACTLY
            )
        )
    }

}
