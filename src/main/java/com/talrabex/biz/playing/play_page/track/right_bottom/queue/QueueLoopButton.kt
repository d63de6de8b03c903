/*
 * Wraps the icon view found under the parent view and redraws it from each QueueLoopState. The
 * loop mode picks an icon-font glyph. A click reports that state's playable to the listener given
 * through setListener.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.ui.iconfont.IconFontView

class QueueLoopButton(parentView: View) : LoopModeBinder {

    /**
     * This is null when findViewById finds no match; every use goes through ?., so a missing view
     * skips drawing silently.
     */
    private var iconView: IconFontView? = null
    /**
     * Set after construction, so a click that lands before setListener reports nothing.
     */
    private var listener: TrackPlayableListener? = null

    init {
        initialize(parentView)
    }

    private fun initialize(view: View) {
        findButton(view)
    }

    private fun findButton(view: View) {
        iconView = view.findViewById(PlayingResources.id.playing_open_play_queue)
    }

    fun setListener(listener: TrackPlayableListener) {
        this.listener = listener
    }

    override fun bindLoopMode(state: QueueLoopState) {
        val loopMode = state.loopMode
        // There is no else branch, so these three cases cover every mode; for example, SINGLE
        // shows the singlecycle glyph.
        val iconResId = when (loopMode) {
            QueueLoopMode.LIST -> PlayingResources.string.iconfont_songtab_playmode_listloop
            QueueLoopMode.SINGLE -> PlayingResources.string.iconfont_songtab_playmode_singlecycle
            QueueLoopMode.SHUFFLE -> PlayingResources.string.iconfont_songtab_playmode_shuffleplay
        }

        iconView?.setText(iconResId)
        // The click handler is replaced on each bind, so a click always reports the playable of
        // the most recent state.
        iconView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onTrackPlayable(state.trackPlayable)
            }
        })
    }
}
