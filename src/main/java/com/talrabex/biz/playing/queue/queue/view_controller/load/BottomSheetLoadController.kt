/*
 * Drives the queue's load-state view inside a bottom sheet. attach registers a slide callback on
 * the SheetHost, then finds the view, gives it a state factory and click listener, and sets its
 * first offset before drawing. While the sheet slides, the view is shifted up by half the part of
 * the sheet height still hidden. detach removes the callback.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.load

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.bottom_view.BottomSheetProvider
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.util.ext.view.onPreDraw

class BottomSheetLoadController(
    private val mBehavior: SheetHost,
    private val bottomViewProvider: BottomSheetProvider?,
    private val mListener: OnStateViewClickListener
) : LoadStateController {

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Offsets below 0, between collapsed and hidden, leave the last translation in place.
            if (slideOffset >= 0) {
                loadStateView?.translationY = computeTranslationY(slideOffset)
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
    }

    // 队列状态提示视图
    private var loadStateView: LoadStateView? = null

    fun attach(parentView: View) {
        // The callback reads loadStateView null-safely, so registering it before the view is found
        // does no harm.
        registerCallback()
        initViews(parentView)
    }

    private fun registerCallback() {
        mBehavior.addCallback(bottomSheetCallback)
    }

    private fun initViews(view: View) {
        setupLoadStateView(view)
    }

    private fun setupLoadStateView(view: View) {
        loadStateView = view.findViewById(PlayingResources.id.playing_load_state_view)
        loadStateView?.setStateViewFactory(
            DefaultStateViewFactory(
                mEmptyTextRes = PlayingResources.string.playing_no_more_recommendation
            )
        )
        loadStateView?.setOnStateViewClickListener(mListener)

        loadStateView?.onPreDraw(true) {
            // Collapsed gets the full shift for offset 0; every other state, expanded included,
            // gets none.
            loadStateView?.translationY = if (mBehavior.getBehavior()?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                computeTranslationY(0.0F)
            } else {
                0.0F
            }
        }
    }

    override fun setLoadState(loadState: LoadState) {
        loadStateView?.setLoadState(loadState)
    }

    private fun computeTranslationY(slideOffset: Float): Float {
        val sheetHeight = bottomViewProvider?.getBottomSheet()?.height ?: return 0.0F
        val peekHeight = mBehavior.getBehavior()?.peekHeight ?: return 0.0F
        // Example: sheet height 1000 and peek 400 give -300 at offset 0, -150 at 0.5 and 0 at 1; a
        // missing sheet or behavior gives 0.
        return -((sheetHeight - peekHeight) * (1 - slideOffset)) / 2
    }

    override fun detach() {
        mBehavior.removeCallback(bottomSheetCallback)
    }
}
