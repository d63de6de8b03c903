/*
 * Shows the blurred cover behind the long-lyrics page by binding BackgroundViewModel to an
 * AsyncImageView. initData asks the view model for the current cover, and initViews finds the
 * image view and sets its blur. observeLiveData forwards each backgroundUrl value into that view
 * through onBackgroundChange. blurView is the state these steps share; updates that arrive while
 * it is null, before initViews or when the layout lacks the id, are no-ops.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.background

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.image.AsyncImageView

/**
 * 将模糊背景用AsyncImageView实现
 */
class BlurBackgroundPresenter(
    hostFragment: BaseFragment
) : FragmentDelegate<BackgroundViewModel>(
    BackgroundViewModel::class.java, hostFragment
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until bindBlurView runs, and stays null if playing_blur_bg_view is not found under the
     * parent view.
     */
    private var blurView: AsyncImageView? = null

    override fun initData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7677)
            .isSupported
        ) {
            return
        }
        super.initData()
        viewModel?.refreshCover()
    }

    override fun initViews(parentView: View) {
        if (PatchProxy.proxy(arrayOf(parentView), this, changeQuickRedirect, false, 7678)
            .isSupported
        ) {
            return
        }
        super.initViews(parentView)
        bindBlurView(parentView)
    }

    private fun bindBlurView(parentView: View) {
        if (PatchProxy.proxy(arrayOf(parentView), this, changeQuickRedirect, false, 7679)
            .isSupported
        ) {
            return
        }
        blurView = parentView
            .findViewById<AsyncImageView>(PlayingResources.id.playing_blur_bg_view)
        blurView?.setBlurParams(1, 100)
    }

    override fun observeLiveData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7676)
            .isSupported
        ) {
            return
        }
        super.observeLiveData()
        // Observation is tied to lifecycleOwner, and nothing is observed if the view model is
        // null.
        viewModel?.backgroundUrl?.observeNotNull(lifecycleOwner, this::onBackgroundChange)
    }

    private fun onBackgroundChange(url: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 7675)
            .isSupported
        ) {
            return
        }
        blurView?.setImageURI(url)
    }
}
