package com.talrabex.common.arch.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A page root that stacks an overlay above its content, both filling the layout; the content
 * always stays below the overlay whatever order they are set in.
 */
class TranslucentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var contentView: View? = null
    private var overlayView: View? = null

    fun setContentView(view: View) {
        contentView?.let { removeView(it) }
        contentView = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOverlayView(view: View) {
        overlayView?.let { removeView(it) }
        overlayView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addContent(view: View) = setContentView(view)

    fun addOverlay(view: View) = setOverlayView(view)
}
