package com.talrabex.biz.playing.more.lyrics_feedback

import com.talrabex.biz.playing.more.lyrics_feedback.LyricsErrorType

/**
 * A new instance is created each time the feedback sheet is shown.
 */
class LyricsFeedbackCallback {
    fun onErrorTypeSelected(lyricsErrorType: LyricsErrorType) {

    }

    fun onAddLyricsSelected() {

    }
}
