/*
 * Maps each lyrics feedback choice to the error-type string reported for it.
 */
package com.talrabex.biz.playing.more.lyrics_feedback

enum class LyricsErrorType(val value: String){
    Unsynchronized("unsynchronized_lyrics"),Wrong("wrong_lyrics"),NoLyrics("no_lyrics"),AddLyrics("add_lyrics");

    companion object
}
