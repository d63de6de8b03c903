/*
 * Drives a loading animation inside a footer view inflated from the shared loading layout and
 * passed to b. The a override that takes states starts, stops, shows or hides the animation, the
 * one that takes sizes resets it and fixes the height, and the one that takes an offset fades it
 * in. setColor and setHeaderHeight adjust it from outside.
 */
package com.talrabex.biz.hybrid.spark.refresh

import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.talrabex.common.ui.R
import com.talrabex.common.ui.view.loading.LoadingAnimationView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setHeight
import com.talrabex.common.util.ext.view.show
import com.lynx.smartrefresh.layout.a.i
import com.lynx.smartrefresh.layout.a.j
import com.lynx.smartrefresh.layout.b.b
import com.lynx.smartrefresh.layout.constant.RefreshState

/**
 * 对lynx smart-refresh-layout的自定义Footer
 */
class LoadingFooter(viewGroup: ViewGroup) : b(inflate(viewGroup, R.layout.ui_animation_loading, false)) {
    companion object {
        /**
         * Computed once for the class from 40 via dip2px, and applied to the view in the size
         * override below.
         */
        private val defaultHeight = 40.dip2px()
    }

    /**
     *  loading动画View
     */
    private val loadingAnimation: LoadingAnimationView = view.findViewById(R.id.arch_common_loading_animation)


    /**
     * PullUpToLoad only shows the animation without starting it, ReleaseToLoad and Loading start
     * and show it, and None and LoadFinish stop and hide it; any other state leaves it unchanged.
     */
    override fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullUpToLoad  -> show(loadingAnimation)
            RefreshState.ReleaseToLoad -> {
                loadingAnimation.startAnimation()
                show(loadingAnimation)
            }
            RefreshState.None          -> {
                loadingAnimation.stopAnimation()
                hide(loadingAnimation)
            }
            RefreshState.Loading       -> {
                loadingAnimation.startAnimation()
                show(loadingAnimation)
            }
            RefreshState.LoadFinish    -> {
                loadingAnimation.stopAnimation()
                hide(loadingAnimation)
            }
        }
    }


    override fun a(kernel: i, width: Int, height: Int) {
        // Super runs first; after it, width and height are ignored and the animation is forced
        // stopped and hidden at the default height.
        super.a(kernel, width, height)

        loadingAnimation.stopAnimation()
        hide(loadingAnimation)
        // 初始默认header高度
        setHeaderHeight(defaultHeight)
    }


    override fun a(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        extendHeight: Int
    ) {
        // 先隐藏 再显示
        val progress = offset * 1F / headerHeight
        // Alpha stays 0 until offset reaches half of headerHeight and then rises linearly:
        // progress 0.75 gives 0.5, and progress 1 gives full opacity.
        val alpha = if (progress < 0.5F) 0F else progress * 2 - 1
        loadingAnimation.alpha = alpha
    }

    /**
     * 设置轮播颜色
     */
    fun setColor(@ColorInt color: Int) {
        loadingAnimation.setColor(color)
    }

    fun setHeaderHeight(height: Int) {
        view.setHeight(height)
    }
}
