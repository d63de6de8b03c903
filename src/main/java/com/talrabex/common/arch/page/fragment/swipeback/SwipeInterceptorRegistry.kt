/*
 * Contract for registering and unregistering SwipeBackLayout interceptors. SwipeBackDelegate and
 * SwipeInterceptorList both implement it.
 */
package com.talrabex.common.arch.page.fragment.swipeback

import com.talrabex.common.arch.widget.swipe.SwipeBackLayout

interface SwipeInterceptorRegistry {
    /**
     * @param interceptor 拦截器
     */
    fun addInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor)

    /**
     * @param interceptor 拦截器
     */
    fun removeInterceptor(interceptor: SwipeBackLayout.SwipeBackInterceptor)
}
