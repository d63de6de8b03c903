/*
 * Frame layout that lets outside code watch or take over touch handling without subclassing. At
 * each of the three touch stages it checks an optional listener: the intercept and touch listeners
 * replace the default decision when set, and the dispatch listener only observes once normal
 * dispatch has finished.
 */
package com.talrabex.common.ui.layout

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class InterceptableFrameLayout : FrameLayout {

    var onDispatchTouchEventListener: DispatchTouchListener? = null
    var onInterceptTouchEventListener: InterceptTouchListener? = null
    var onTouchEventListener: TouchListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyles: Int) : super(
        context,
        attrs,
        defStyles
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Normal dispatch runs first, so the listener sees the event after the children have
        // handled it, and its call cannot change the returned result.
        val result = super.dispatchTouchEvent(ev)
        onDispatchTouchEventListener?.onDispatchTouchEvent(ev)
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return onInterceptTouchEventListener?.onInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return onTouchEventListener?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    /**
     * Overlapping rendering is turned off on SDK 23 and below.
     */
    override fun hasOverlappingRendering(): Boolean {
        // On SDK 23 or lower this always reports false, which lets the framework apply alpha
        // without an offscreen layer.
        return if (Build.VERSION.SDK_INT > 23) super.hasOverlappingRendering() else false
    }

    interface TouchListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    interface InterceptTouchListener {
        fun onInterceptTouchEvent(ev: MotionEvent): Boolean
    }

    interface DispatchTouchListener {
        fun onDispatchTouchEvent(ev: MotionEvent?)
    }
}
