/*
 * LyricsAdapter uses these ordinals as view types; a new constant needs its own onCreateViewHolder
 * branch or it throws.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LyricsViewType {
    /**
     * 占位视图
     */
    PLACEHOLDER_VIEW,

    /**
     * 歌词行
     */
    LYRIC_VIEW;

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
