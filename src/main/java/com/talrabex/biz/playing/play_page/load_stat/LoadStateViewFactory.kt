/*
 * Supplies the playing page's own loading, error and empty layouts to DefaultStateViewFactory and
 * remembers the last view it created and that view's state. updateEmptyText uses this memory to
 * replace the empty text with the no-recommendation string when the source is a recommend
 * BasePlaySource. It does nothing unless createView last ran for the empty state.
 */
package com.talrabex.biz.playing.play_page.load_stat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.helper.PlaySourceUtils
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate

/**
 * The retry button sits 131dp, converted to pixels, above the bottom of the state view.
 */
class LoadStateViewFactory : DefaultStateViewFactory(
    mRetryBtnMarginBottomPx = dip2px(131)
) {

    /**
     * Holds the result of the latest createView call and is overwritten on each call, with null if
     * super returned null.
     */
    private var contentView: View? = null
    private var currentState: LoadState? = null

    override fun createView(state: LoadState, parent: ViewGroup): View? {
        currentState = state
        return super.createView(state, parent).also { contentView = it }
    }

    override fun buildLoadingView(parent: ViewGroup): View {
        return parent.inflate(R.layout.playing_loading_view, false)
    }

    override fun buildErrorView(state: LoadState, parent: ViewGroup): View {
        // Every error state gets the same layout, whatever the state value.
        return parent.inflate(R.layout.playing_load_state_error, false)
    }

    override fun buildEmptyView(parent: ViewGroup): View {
        return parent.inflate(R.layout.playing_load_state_empty, false)
    }

    /**
     * 更新recommend错误文案
     */
    fun updateEmptyText(state: LoadState, source: PlaySource?) {
        // A null or non-BasePlaySource source casts to null, so nothing changes.
        val baseSource = source as? BasePlaySource
        // Text changes only for a recommend BasePlaySource in empty state that matches the last
        // built view; otherwise nothing happens.
        if (baseSource != null
            && state == currentState
            && state == LoadState.empty
            && PlaySourceUtils.isFromRecommend((baseSource))
        ) {
            // Example: the last view was built for empty and the source is from recommend, so the
            // text changes. If the state were loading, this branch is skipped.
            contentView?.findViewById<TextView>(R.id.playing_load_empty_text)
                    ?.setText(R.string.common_no_recommendation)
        }
    }

}
