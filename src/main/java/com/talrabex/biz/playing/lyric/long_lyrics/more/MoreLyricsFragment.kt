/*
 * Wires the lyrics page's more button to a feedback dialog. A click schedules the view model's
 * TrackRefreshListener on the player, and that listener posts a CurrentTrackState to trackData.
 * The observer set up in onStart then opens the error-type dialog with that track, which may be
 * null.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.more

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.lyrics_feedback.LyricsFeedbackDialog
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.ext.scheduleOnPlayer

internal class MoreLyricsFragment(hostFragment: BaseFragment) :
        FragmentDelegate<LyricMoreViewModel>(LyricMoreViewModel::class.java, hostFragment) {

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupView(parentView)
    }

    private var trackObserved = false

    override fun onStart() {
        super.onStart()
        if (trackObserved) return
        // Set only when a view model exists, so a start without one tries again on the next start.
        // Once it is set, later starts skip observing again.
        trackObserved = viewModel()?.trackData != null
        viewModel()?.trackData?.observeNotNull(getHostFragment()) {
            LyricsFeedbackDialog().showErrorTypeDialog(this@MoreLyricsFragment.getHostFragment(), it.currentTrackPlayable)
        }
    }

    /**
     * The page's more button reads the player's current track on the player's thread.
     */
    private fun setupView(parentView: View) {
        parentView.findViewById<View>(R.id.playing_long_lyrics_more_view)?.setOnClickListener {
            viewModel()?.let { PlayerController.scheduleOnPlayer(it.TrackRefreshListener()) }
        }
    }
}
