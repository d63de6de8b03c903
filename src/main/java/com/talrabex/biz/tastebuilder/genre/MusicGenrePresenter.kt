/*
 * Connects the genre selection page to the view model shared through the parent fragment. It binds
 * the genre container, the next-step button, the tip text and the skip button, then hands taps on
 * them to the view model. It draws genres, tips, toasts and the button's dimmed state from the
 * view model's observed data. Views are looked up in bindView, and until then updates from the
 * observers are dropped by the null-safe calls.
 */
package com.talrabex.biz.tastebuilder.genre

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.tb.TasteBuilderDelegate
import com.talrabex.biz.tb.TasteBuilderResources
import com.talrabex.biz.tb.TasteBuilderPageDelegate
import com.talrabex.biz.tb.TasteBuilderViewModel
import com.talrabex.biz.tb.event.TBShowEventContext
import com.talrabex.biz.tb.event.TbFragment
import com.talrabex.biz.tb.widgtet.MusicGenreContainer
import com.talrabex.biz.tb.widgtet.MusicGenreView
import com.talrabex.common.arch.net.entity.BoostGenre
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dp
import com.talrabex.common.util.ext.view.setBottomPadding

class MusicGenrePresenter(
    hostFragment: BaseFragment,
    private val eventTracker: TbFragment?,
) : TasteBuilderDelegate(hostFragment) {
    private var selectedStyleView: TextView? = null
    private var nextStepView: TextView? = null
    private var genreContainer: MusicGenreContainer? = null
    private var skipView: TextView? = null

    override fun bindView(parentView: View) {
        super.bindView(parentView)
        selectedStyleView = parentView.findViewById(TasteBuilderResources.id.selected_style)
        nextStepView = parentView.findViewById(TasteBuilderResources.id.next_step)
        genreContainer = parentView.findViewById(TasteBuilderResources.id.container_genre)
        skipView = parentView.findViewById(TasteBuilderResources.id.tb_tv_skip)

        val isWide = TasteBuilderPageDelegate.isWideScreen()
        // Wide screens keep a ratio of 1, and other screens use 0.85.
        genreContainer?.setLayoutRatio(if (isWide) 1f else 0.85f)
        // On wide screens the padding is the navigation bar height plus 8dp, so the button clears
        // that bar. Elsewhere it is just 8dp.
        nextStepView?.setBottomPadding(if (isWide) ScreenUtil.navigationBarHeight + 8.dp() else 8.dp())
        bindListeners()
    }

    private fun bindListeners() {
        genreContainer?.setListener(listener)
        // The button's alpha doubles as its enabled state. The genreNotEmpty observer sets it to 1
        // or 0.3, and the 0.7 cut tells the two apart. A null view counts as 1 and goes on to
        // confirm.
        nextStepView?.setOnClickListener {
            // the next step button stays dimmed until a genre is selected
            if (nextStepView?.alpha ?: 1F < 0.7f) {
                ToastHelper.showToast(TasteBuilderResources.string.please_select_genre)
            } else {
                viewModel?.confirmGenres()
            }
        }
        skipView?.setOnClickListener {
            viewModel?.skipGenres()
        }
    }


    override fun initViewModel() {
        val fragment = mHostFragment.parentFragment ?: return
        val vm = ViewModelProviders.of(fragment).get(TasteBuilderViewModel::class.java)
        viewModel = vm
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Runs each time the page becomes visible. If the host has no event context, nothing is
        // passed.
        mHostFragment.eventContext?.let { viewModel?.setGenreContext(it) }
    }


    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.apply {
            observeNotNull(genres, mHostFragment) {
                // Each emission is first reported, then handed to the container to display.
                reportDataContexts(it)
                genreContainer?.setGenres(it)
            }
            observeNotNull(genreTip, mHostFragment) {
                selectedStyleView?.text = it
            }
            observeNotNull(genreNotEmpty, mHostFragment) {
                // 0.3 marks the button as disabled for the click check above.
                nextStepView?.alpha = if (it) 1f else 0.3f
            }
            observeNotNull(limitTip, mHostFragment) {
                // Each new limitTip value shows as a toast.
                ToastHelper.showToast(it)
            }
        }
    }


    /**
     * Lazy, so the container gets one listener instance that reads viewModel at the moment of each
     * click.
     */
    private val listener by lazy {
        object : MusicGenreView.OnGenreClickListener {

            override fun onGenreClick(genreView: MusicGenreView, genre: BoostGenre?, selected: Boolean) {
                // The genre may be null, and it is passed on with its new selected state as it is.
                viewModel?.selectGenre(genre, selected)
            }

            override fun trackImpression(
                eventContext: TBShowEventContext,
                impressionView: com.bytedance.article.common.impression.ImpressionView
            ) {
                // With no tracker supplied by the fragment, impressions are dropped.
                eventTracker?.trackImpression(eventContext, impressionView)
            }
        }
    }
}
