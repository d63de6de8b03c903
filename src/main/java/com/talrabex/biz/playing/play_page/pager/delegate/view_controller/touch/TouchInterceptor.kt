/*
 * Blocks touches on the play page's interceptable frame layout. It installs an intercept hook that
 * answers true when a second finger goes down, true for every event while the supplied check
 * reports an automatic change, and false otherwise. If the layout is not found under rootView, no
 * hook is installed.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.touch

import android.view.MotionEvent
import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.ui.layout.InterceptableFrameLayout

/**
 * 多指触摸或自动切换时拦截触摸事件
 */
class TouchInterceptor(
    rootView: View,
    private val isPlayableAutoCompletion: () -> Boolean
) {

    private var frameLayout : InterceptableFrameLayout? = null

    init {
        initFrameLayout(rootView)
    }

    private fun initFrameLayout(view: View) {
        frameLayout = view.findViewById(PlayingResources.id.playing_interceptable_frame_layout)
        frameLayout?.onInterceptTouchEventListener = object : InterceptableFrameLayout.InterceptTouchListener{
            override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
                return shouldIntercept(event)
            }
        }
    }

    private fun shouldIntercept(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return true
        }

        if (isPlayableAutoCompletion.invoke()) {
            return true
        }

        return false
    }
}
