package com.talrabex.biz.playing.more.lyrics_feedback

import com.talrabex.biz.playing.common.tea.LyricsReportEvent
import com.talrabex.biz.playing.more.lyrics_feedback.LyricsErrorType
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.tea.logger.getLogger

/**
 * A new instance is created each time the feedback sheet is shown. Each choice is reported as a
 * lyrics_report event of the track, in the host page's event context.
 */
class LyricsFeedbackCallback(
    private val hostFragment: BaseFragment,
    private val playable: TrackPlayable?,
    private val hasLyrics: Boolean?
) {
    fun onErrorTypeSelected(lyricsErrorType: LyricsErrorType) {
        report(lyricsErrorType)
    }

    fun onAddLyricsSelected() {
        report(LyricsErrorType.AddLyrics)
    }

    private fun report(lyricsErrorType: LyricsErrorType) {
        val event = LyricsReportEvent().apply {
            this.hasLyrics = if (this@LyricsFeedbackCallback.hasLyrics == true) 1 else 0
            groupId = playable?.playableId ?: ""
            errorType = lyricsErrorType.value
        }
        hostFragment.getEventContext()?.getLogger()?.log(event)
    }
}
