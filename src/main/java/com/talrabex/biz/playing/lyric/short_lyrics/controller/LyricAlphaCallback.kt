/*
 * Callback that receives the new lyric alpha whenever it changes.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.controller

interface LyricAlphaCallback {
    /**
     * 歌词透明度变化的回调
     */
    fun onAlphaChanged(alpha: Float)
}
