/*
 * Combines swipe interceptors into one. intercept asks them in insertion order, stops at the first
 * true, and returns false when none is registered. Adding an interceptor that is already present
 * is ignored.
 */
package com.talrabex.common.arch.page.fragment.swipeback

import com.talrabex.common.arch.widget.swipe.SwipeBackLayout

class SwipeInterceptorList : SwipeInterceptorRegistry, SwipeBackLayout.SwipeBackInterceptor {

    private val interceptors = ArrayList<SwipeBackLayout.SwipeBackInterceptor>()

    override fun intercept(): Boolean {
        if (interceptors.any { it.intercept() })
            return true

        return false
    }

    override fun addInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor) {
        if (!interceptors.contains(interceptor))
            interceptors.add(interceptor)
    }

    override fun removeInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor) {
        interceptors.remove(interceptor)
    }
}
