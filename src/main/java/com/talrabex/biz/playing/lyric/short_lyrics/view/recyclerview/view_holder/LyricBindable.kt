/*
 * A single bind call pushes a row's LyricViewData into a view or holder.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData

interface LyricBindable {
    fun bind(lyricViewData: LyricViewData)
}
