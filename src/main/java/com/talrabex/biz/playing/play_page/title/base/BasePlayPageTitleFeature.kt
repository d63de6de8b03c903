/*
 * Abstract fragment component for a play-page title that, when attached, runs the parent attach
 * and then adds a BasePlayPageTitleLifecycle child, so every subclass gets the status-bar margin
 * adjustment.
 */
package com.talrabex.biz.playing.play_page.title.base

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.play_page.title.base.lifecycle.BasePlayPageTitleLifecycle
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.BaseFragmentComponent

abstract class BasePlayPageTitleFeature(val hostFragment: BaseFragment) :
        BaseFragmentComponent() {
    override fun onAttach() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9305).isSupported) {
            return
        }
        super.onAttach()
        // Added after super.onAttach, so the parent is attached before it gains this child.
        addComponent(BasePlayPageTitleLifecycle())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
