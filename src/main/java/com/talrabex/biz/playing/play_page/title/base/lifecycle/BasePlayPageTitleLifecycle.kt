/*
 * Fragment component that, once the host view exists, pushes the view with id playing_title_bar
 * down by the status bar height by setting its top margin. onViewCreated calls adjustTitleBar,
 * which hands the work to setTitleBarTopMargin.
 */
package com.talrabex.biz.playing.play_page.title.base.lifecycle

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.util.ScreenUtil

class BasePlayPageTitleLifecycle : FragmentComponent {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 9311).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Runs after the parent handler, so the view passed in already holds the inflated title
        // bar.
        adjustTitleBar(view)
    }

    /**
     * 标题栏需要调整顶部边距
     */
    private fun adjustTitleBar(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 9313).isSupported) {
            return
        }
        setTitleBarTopMargin(view)
    }

    private fun setTitleBarTopMargin(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 9317).isSupported) {
            return
        }
        val titleBarLayout = view.findViewById<ViewGroup>(PlayingResources.id.playing_title_bar)
        // The safe cast yields null when the title bar is missing or its params are not margin
        // params, and then no margin is set.
        val params = titleBarLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply {
            topMargin = ScreenUtil.getStatusBarHeight()
        }
        // Reassigning layoutParams makes the view lay out again, so the changed top margin takes
        // effect.
        titleBarLayout?.run {
            layoutParams = params
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
