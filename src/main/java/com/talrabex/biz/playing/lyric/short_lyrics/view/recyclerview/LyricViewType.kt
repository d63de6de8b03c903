/*
 * Lists the two row kinds; LyricsAdapter uses each constant's ordinal as the RecyclerView view
 * type.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LyricViewType {
    LYRIC_VIEW,
    PLACEHOLDER_VIEW;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
