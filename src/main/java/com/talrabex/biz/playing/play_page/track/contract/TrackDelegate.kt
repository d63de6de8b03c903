/*
 * Forwards track info queries and playable events to a TrackInfoView obtained through
 * FragmentDelegate. While getDelegateView() returns null, setters and events do nothing, names
 * come back null and isExpanded reports false.
 */
package com.talrabex.biz.playing.play_page.track.contract

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.player.queue.api.IPlayable

internal class TrackDelegate(
        hostFragment: BaseFragment
) : FragmentDelegate<TrackInfoView>(TrackInfoView::class.java, hostFragment),
        TrackInfoHolder,
        PlayableListener {

    /**
     * The superclass start runs first, and then the view initialises itself on every start.
     */
    override fun onStart() {
        super.onStart()
        getDelegateView()?.initViews()
    }

    override fun isExpanded(): Boolean = getDelegateView()?.isExpanded() ?: false

    override fun setExpanded(expanded: Boolean) {
        getDelegateView()?.setExpanded(expanded)
    }

    override fun getTrackName(): String? {
        return getDelegateView()?.getTrackName()
    }

    override fun getArtistName(): String? {
        return getDelegateView()?.getArtistName()
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        getDelegateView()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        getDelegateView()?.onPlayableBound(playable)
    }
}
