/*
 * Fragment for one playable page that picks its view delegate from the playable's type.
 * setPlayable and setPlayableViewHost must run before setupDelegates, which reads both once to
 * choose and build the delegate. setPosition may be called at any time, and it forwards only real
 * changes to the delegate.
 */
package com.talrabex.biz.playing.play_page.view

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.TrackPageDelegate
import com.talrabex.biz.playing.play_page.view.empty.EmptyPlayableViewDelegate
import com.talrabex.biz.playing.play_page.view.listener.BasePlayableViewDelegate
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.Page

class PlayableFragment : BaseDelegateFragment(Page.defaultPage()),
    PlayableView {
    private var playable: IPlayable? = null

    private var position: PlayablePosition? = null

    private var viewDelegate: BasePlayableViewDelegate? = null

    private var playableViewHost: PlayableViewHost? = null

    override fun sendPageStatusEvent() {
    }


    override fun getContentLayoutId() = PlayingResources.layout.playing_fragment_play_page_playable

    override fun setupDelegates() {
        // The type check happens once, so a later setPlayable with another type keeps the old
        // delegate. Playable is passed by property reference and position by lambda, so the
        // delegate reads their current values, and a null position reads as CURRENT.
        viewDelegate = if (playable is TrackPlayable) TrackPageDelegate(
            this,
            ::playable,
            { position ?: PlayablePosition.CURRENT },
            playableViewHost
        ) else EmptyPlayableViewDelegate(this, ::playable, { position ?: PlayablePosition.CURRENT })
        addDelegate(viewDelegate!!)
    }

    fun setPlayable(playable: IPlayable?) {
        this.playable = playable
    }

    fun getPlayable(): IPlayable? {
        return playable
    }

    override fun reportStayDuration(duration: Long) {
        //not implement
    }

    fun setPlayableViewHost(playableViewHost: PlayableViewHost) {
        this.playableViewHost = playableViewHost
    }

    fun setPosition(newPosition: PlayablePosition?) {
        // Only a change is forwarded. For example, CURRENT to NEXT calls onPositionChanged(NEXT),
        // while setting NEXT again does nothing. Before setupDelegates, viewDelegate is null and
        // nothing is forwarded.
        val oldPosition = position
        position = newPosition
        if (oldPosition != newPosition) {
            viewDelegate?.onPositionChanged(newPosition)
        }
    }
}
