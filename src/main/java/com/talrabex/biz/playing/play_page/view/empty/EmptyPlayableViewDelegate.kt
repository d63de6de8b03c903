/*
 * Supplies the layout resource that the base delegate inflates into the play page's playable
 * container. All lifecycle handling and listener fan-out come from the base class, so this
 * subclass adds no children or behavior of its own.
 */
package com.talrabex.biz.playing.play_page.view.empty

import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.BasePlayableViewDelegate
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Shows the empty playable layout.
 */
internal class EmptyPlayableViewDelegate constructor(hostFragment: BaseFragment,
                                                     getPlayable: () -> IPlayable?,
                                                     getPlayablePosition: () -> PlayablePosition) :
        BasePlayableViewDelegate(hostFragment, getPlayable, getPlayablePosition) {
    override fun getLayoutId(): Int = R.layout.playing_view_empty_playable

}
