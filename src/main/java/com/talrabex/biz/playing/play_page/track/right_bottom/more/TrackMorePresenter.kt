/*
 * Delegate on the host fragment that connects the more icon to a MoreViewModel. Once the view
 * exists it builds a MoreIconView whose taps open the more dialog. Playable events from the play
 * page are forwarded to the view model. On each start, the presenter subscribes the icon to
 * moreData. When the dialog is actually shown, an action-sheet event is logged.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

import android.view.View
import com.talrabex.biz.playing.more.MoreDialogFragment
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.tea.event.ActionSheetShowEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.logger.getLogger

class TrackMorePresenter(hostFragment: BaseFragment,
                         private val queueDelegate: QueueFragmentProvider?)
    : FragmentDelegate<MoreViewModel>(MoreViewModel::class.java, hostFragment),
    PlayableListener {

    /**
     * Stays null until onViewCreated, so data observed before then is not bound.
     */
    private var moreView: MoreViewBinder? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initMoreView(parentView)
    }

    private fun initMoreView(parentView: View) {
        val iconView = MoreIconView(parentView).apply {
            setClickListener(object : MoreClickListener {
                override fun onMoreClick(trackPlayable: TrackPlayable) {
                    showMoreDialog(trackPlayable)
                }
            })
        }
        moreView = iconView
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        // If viewModel is null the event is dropped.
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModel?.onPlayableBound(playable)
    }

    override fun onStart() {
        super.onStart()
        // Clearing the host fragment's observers first keeps repeated onStart calls from stacking
        // observers that would bind the same data more than once.
        viewModel?.moreData?.removeObservers(hostFragment)
        viewModel?.moreData?.observeNotNull(hostFragment) { moreViewData ->
            moreView?.bind(moreViewData)
        }
    }


    private fun showMoreDialog(playable: TrackPlayable) {
        // Nothing opens without a queue provider or for an invisible track; the return leaves
        // showMoreDialog from inside let.
        queueDelegate?.let { queue ->
            if (playable.invisible) return
            // The event is logged only if show reports the dialog was shown.
            if (MoreDialogFragment.show(queue, playable)) {
                reportMoreEvent(playable)
            }
        }
    }

    private fun reportMoreEvent(playable: TrackPlayable) {
        val event = ActionSheetShowEvent(ActionSheetShowEvent.Name.PLAYER_MORE)
        event.page = hostFragment.eventContext?.page
        // The event carries the host page and goes to the track's own logger; if the track has no
        // event context, nothing is logged.
        playable.eventContext?.getLogger()?.logEvent(event)
    }
}
