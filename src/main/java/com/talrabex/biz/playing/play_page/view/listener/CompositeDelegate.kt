/*
 * A fragment component that also fans playable events out to its children. Each added component
 * that implements PlayableListener is recorded once, in insertion order, and each of the three
 * callbacks is forwarded to those listeners in that order.
 */
package com.talrabex.biz.playing.play_page.view.listener

import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.common.arch.page.fragment.BaseFragmentComponent
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.player.queue.api.IPlayable

internal abstract class CompositeDelegate: BaseFragmentComponent(), PlayableListener {
    private val delegates = arrayListOf<PlayableListener>()

    override fun addComponent(delegate: FragmentComponent) {
        super.addComponent(delegate)
        (delegate as? PlayableListener)?.let { addDelegate(it) }
    }

    /**
     * The factory runs only when the condition holds, so an unneeded component is never built.
     */
    inline fun addDelegateIf(isConditioned: Boolean, delegateFactory: () -> FragmentComponent) {
        if (!isConditioned) return
        addComponent(delegateFactory())
    }

    private fun addDelegate(listener: PlayableListener) {
        // Prevents double delivery when the same listener is added twice.
        if (!delegates.contains(listener)) {
            delegates.add(listener)
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        delegates.forEach { it.onPlayableChanged(playable) }
    }

    public override fun onPlayableBound(playable: IPlayable) {
        delegates.forEach { it.onPlayableBound(playable) }
    }

    public override fun onPositionChanged(position: PlayablePosition?) {
        delegates.forEach { it.onPositionChanged(position) }
    }
}
