/*
 * Tags each LyricsData with its trigger; equals and hashCode include it, so identical rows with
 * different triggers differ.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class UpdateLyricsMethod {
    INIT,
    PLAYER,
    SEEK_COMPLETE;

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
