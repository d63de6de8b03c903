/*
 * Drives a LoadingAnimationView inflated from ui_animation_loading through three overrides. The
 * RefreshState override stops and hides it, starts and shows it, or only shows it. The
 * three-argument override resets it to hidden and stopped and sets the root height. The
 * five-argument override sets its opacity from offset over height.
 */
package com.talrabex.common.ui.view.loading

import android.view.ViewGroup
import com.talrabex.common.ui.R
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.invisible
import com.talrabex.common.util.ext.view.setHeight
import com.talrabex.common.util.ext.view.visible
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.b.c
import com.scwang.smartrefresh.layout.constant.RefreshState

@Suppress("RedundantGetter")
class LoadingHeader(
    viewGroup: ViewGroup
)
    : c(viewGroup.inflate(R.layout.ui_animation_loading, false)) {
    /**
     * Looked up once; every override and setColor act on this same view.
     */
    private val loadingAnimation = view.findViewById<LoadingAnimationView>(R.id.arch_common_loading_animation)

    companion object {
        // Computed once for the class from 44 through dip2px, and applied by the three-argument a
        // through setHeaderHeight.
        private val headerHeight = 44.dip2px()
    }

    override fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {
        // Any state not listed leaves the view's visibility and animation as they were.
        when (newState) {
            RefreshState.None,
            RefreshState.RefreshFinish -> {
                loadingAnimation.stopAnimation()
                loadingAnimation.invisible()
            }
            RefreshState.ReleaseToRefresh,
            RefreshState.Refreshing -> {
                loadingAnimation.startAnimation()
                loadingAnimation.visible()
            }
            // Made visible without starting the animation, so its opacity during the pull comes
            // only from the five-argument a.
            RefreshState.PullDownToRefresh -> {
                loadingAnimation.visible()
            }
            else -> {
            }
        }
    }

    override fun a(kernel: i, pullHeight: Int, extendHeight: Int) {
        super.a(kernel, pullHeight, extendHeight)
        loadingAnimation.stopAnimation()
        loadingAnimation.invisible()
        // The same call setHeaderHeight offers to callers, so a later call to it replaces this
        // height.
        setHeaderHeight(headerHeight)
    }

    override fun a(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        extendHeight: Int
    ) {
        // Stay hidden for the first half of the pull, then fade in over the second half
        val alpha = offset * 1f / height
        // Example with height 100: offset 40 gives 0.4 and so 0, offset 75 gives 0.75 * 2 - 1 =
        // 0.5, and offset 100 gives 1.
        loadingAnimation.alpha = if (alpha < 0.5f) {
            0f
        } else {
            alpha * 2 - 1
        }
    }

    fun setColor(color: Int) {
        loadingAnimation.setColor(color)
    }

    fun setHeaderHeight(height: Int) {
        view.setHeight(height)
    }
}
