/*
 * Passes b the view inflated from ui_animation_loading and drives the loading dots from refresh
 * states. Loading and ReleaseToLoad start and show the dots, None and LoadFinish stop and hide
 * them, and other states leave them as they are.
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
import com.scwang.smartrefresh.layout.b.b
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * The load-more footer: the loading animation runs while more content loads.
 */
class LoadingFooter(viewGroup: ViewGroup) : b(viewGroup.inflate(R.layout.ui_animation_loading, false)) {
    private val loadingAnimation = view.findViewById<LoadingAnimationView>(R.id.arch_common_loading_animation)

    override fun a(refreshLayout: j, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.Loading, RefreshState.ReleaseToLoad -> {
                loadingAnimation.startAnimation()
                loadingAnimation.visible()
            }
            RefreshState.None, RefreshState.LoadFinish -> {
                loadingAnimation.stopAnimation()
                // invisible rather than gone keeps the dots' space, so the layout does not shift
                // when they hide.
                loadingAnimation.invisible()
            }
            else -> {
            }
        }
    }

    /**
     * After super.a runs, the dots are stopped and hidden and the view's height is set to 40 dp.
     */
    override fun a(kernel: i, pullHeight: Int, extendHeight: Int) {
        super.a(kernel, pullHeight, extendHeight)
        loadingAnimation.stopAnimation()
        loadingAnimation.invisible()
        view.setHeight(40.dip2px())
    }
}
