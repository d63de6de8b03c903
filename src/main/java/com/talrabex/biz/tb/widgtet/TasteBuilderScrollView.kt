/*
 * A horizontal scroll view that tells an optional listener when a touch starts and ends, while
 * scrolling stays unchanged.
 */
package com.talrabex.biz.tb.widgtet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class TasteBuilderScrollView : HorizontalScrollView {
    interface TouchListener {
        fun onTouchDown()
        fun onTouchUp()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    private var touchListener: TouchListener? = null

    fun setTouchListener(listener: TouchListener) {
        this.touchListener = listener
    }

    /**
     * Only an exact ACTION_DOWN or ACTION_UP fires a callback, so cancel and extra-pointer actions
     * reach none. The callback runs before the event goes to the superclass, which still handles
     * every event.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> touchListener?.onTouchDown()
            MotionEvent.ACTION_UP -> touchListener?.onTouchUp()
        }
        return super.dispatchTouchEvent(event)
    }
}
