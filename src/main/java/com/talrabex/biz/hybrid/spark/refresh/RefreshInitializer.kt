/*
 * Registers LoadingHeader and LoadingFooter creators as the SmartRefreshLayout defaults, and later
 * calls to initialize return early once the flag is set.
 */
package com.talrabex.biz.hybrid.spark.refresh

import android.content.Context
import android.view.ViewGroup
import com.lynx.smartrefresh.layout.SmartRefreshLayout
import com.lynx.smartrefresh.layout.a.a_2
import com.lynx.smartrefresh.layout.a.b
import com.lynx.smartrefresh.layout.a.j

/**
 * 刷新组件全局初始化
 */
object RefreshInitializer {

    private var initialized = false

    fun initialize() {
        if (initialized) {
            return
        }
        // The flag is set before registering, so any repeated call skips the registration.
        initialized = true
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
    }


    object HeaderCreator : b {
        override fun a(context: Context, layout: j) = createHeader(context, layout)

        /**
         * The cast throws ClassCastException if layout is not a ViewGroup, and the footer creator
         * casts the same way.
         */
        fun createHeader(context: Context, layout: j) = LoadingHeader(layout as ViewGroup)
    }

    object FooterCreator : a_2 {
        override fun a(context: Context, layout: j) = createFooter(context, layout)

        fun createFooter(context: Context, layout: j) = LoadingFooter(layout as ViewGroup)
    }
}
