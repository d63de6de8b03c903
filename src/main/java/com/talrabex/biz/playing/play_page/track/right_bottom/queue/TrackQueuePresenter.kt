/*
 * Connects the host fragment's LoopModeViewModel to the queue button. onCreate loads view model
 * data, onViewCreated builds the QueueLoopButton, and onStart observes currentState so each
 * non-null state rebinds the button. Playable change and bind callbacks pass straight to the view
 * model. A button click logs a QUEUE action sheet show event, but only when a fragment provider
 * exists and the queue dialog launcher accepts it.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import android.view.View
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.queue.QueueDialogFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.event.ActionSheetShowEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.logger.getLogger

internal class TrackQueuePresenter(
    hostFragment: BaseFragment,
    private val fragmentProvider: QueueFragmentProvider?
) : FragmentDelegate<LoopModeViewModel>(
    LoopModeViewModel::class.java,
    hostFragment
), PlayableListener {

    /**
     * Null until onViewCreated runs; a state delivered before then is skipped by the ?. call.
     */
    private var loopModeBinder: LoopModeBinder? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setupQueueButton(view)
    }

    private fun setupQueueButton(view: View) {
        val button = QueueLoopButton(view)
        button.setListener(object : TrackPlayableListener {
            override fun onTrackPlayable(playable: TrackPlayable) {
                onTrackSelected(playable)
            }
        })
        loopModeBinder = button
    }

    override fun onCreate() {
        super.onCreate()
        getViewModel()?.initData()
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        getViewModel()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        getViewModel()?.onPlayableBound(playable)
    }

    override fun onStart() {
        super.onStart()
        // Clearing earlier observers first stops repeated onStart calls from stacking observers
        // and binding each state more than once.
        getViewModel()?.currentState?.removeObservers(hostFragment)
        getViewModel()?.currentState?.observeNotNull(
            hostFragment
        ) { state -> loopModeBinder?.bindLoopMode(state) }
    }

    private fun onTrackSelected(playable: TrackPlayable) {
        // With no provider, or when the launcher refuses it, the click has no effect.
        if (fragmentProvider != null && QueueDialogFragment.launcher.canLaunch(
                fragmentProvider
            )
        ) {
            sendActionSheetEvent(playable)
        }
    }

    private fun sendActionSheetEvent(playable: TrackPlayable) {
        val event = ActionSheetShowEvent(ActionSheetShowEvent.Name.QUEUE)
        // The event carries the host fragment's page but is logged through the playable's own
        // event context; if that context or its logger is null, nothing is logged.
        event.page = hostFragment.eventContext?.page
        playable.eventContext?.getLogger()?.log(event)
    }
}
