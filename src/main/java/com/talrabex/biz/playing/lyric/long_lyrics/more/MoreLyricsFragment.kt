package com.talrabex.biz.playing.lyric.long_lyrics.more

import android.view.View
import com.talrabex.biz.playing.more.lyrics_feedback.LyricsFeedbackDialog
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

internal class MoreLyricsFragment protected constructor() :
        FragmentDelegate<LyricMoreViewModel>(null, null) {

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupView(parentView)
    }

    override fun onStart() {
        super.onStart()
        // Bound to the host fragment's lifecycle; each non-null state opens the feedback dialog,
        // even when its track is null.
        viewModel()?.trackData?.observeNotNull(getHostFragment()) {
            LyricsFeedbackDialog().showErrorTypeDialog(this@MoreLyricsFragment.getHostFragment(), it.currentTrackPlayable)
        }
    }

    private fun setupView(parentView: View) {
    }
}
