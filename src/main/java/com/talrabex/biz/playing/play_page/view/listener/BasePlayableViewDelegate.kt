/*
 * Fills the play page fragment's view with playable content. On view creation it finds the
 * container, inflates the subclass layout into it, lets the subclass hook in, then calls the
 * parent's onViewCreated and finally pushes the current playable to the registered listeners.
 * Child components must be added in setupChildren, which onCreate runs before forwarding creation.
 */
package com.talrabex.biz.playing.play_page.view.listener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.PlayableView
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Inflates the playable layout into the play page container and passes the current playable to its listeners.
 */
internal abstract class BasePlayableViewDelegate constructor(val mHostFragment: BaseFragment,
                                                            private val mGetPlayable: () -> IPlayable?,
                                                            val mGetPlayablePosition: () -> PlayablePosition) :
        CompositeDelegate(), PlayableView {
    /**
     * Stays null until onViewCreated binds it, and stays null if the view has no view with the
     * container id.
     */
    private var playableContainer: FrameLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindPlayableContainer(view)
        inflateContent()
        onParentViewCreated(view)
        // Called only after inflation and onParentViewCreated, so whatever the parent class does
        // here already sees the inflated layout.
        super.onViewCreated(view, savedInstanceState)

        val current = mGetPlayable()
        LazyLogger.i(TAG) {
            "BasePlayableViewDelegate -> onViewCreated, " +
                    "playableId: ${current?.playableId}, " +
                    "playableName: ${(current as? TrackPlayable)?.track?.name}, " +
                    "playablePosition: ${mGetPlayablePosition()}"
        }
        // The playable is read once here, so listeners get an initial value, which may be null, as
        // soon as the views exist.
        onPlayableChanged(current)
    }

    open fun onParentViewCreated(parentView: View) {}

    /**
     * Adds the child components; runs once, before they get onCreate.
     */
    open fun setupChildren() {}

    override fun onCreate(arguments: Bundle?) {
        setupChildren()
        // setupChildren has to come first so that the components it adds already exist when
        // super.onCreate runs.
        super.onCreate(arguments)
    }
    abstract fun getLayoutId(): Int

    private fun bindPlayableContainer(view: View) {
        playableContainer = view.findViewById(R.id.playing_play_page_playable_container_view)
    }

    private fun inflateContent() {
        // Uses the host fragment's context and attaches the inflated layout directly to the
        // container.
        LayoutInflater.from(mHostFragment.context).inflate(getLayoutId(), playableContainer, true)
    }

    companion object {
        private const val TAG = "BasePlayableViewDelegate"
    }
}
