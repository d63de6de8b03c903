/*
 * Holds one LyricView and forwards each bind to it, unless PatchProxy with id 8211 reports the
 * call as supported, in which case the view is left untouched. The adapter creates it only for
 * LYRIC_VIEW rows.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData

class LyricItemViewHolder(private val mLyricView: LyricView) : LyricBaseViewHolder(mLyricView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bind(lyricViewData: LyricViewData) {
        if (PatchProxy.proxy(
                arrayOf(lyricViewData),
                this,
                changeQuickRedirect,
                false,
                8211
            ).isSupported
        ) {
            return
        }

        mLyricView.bind(lyricViewData)
    }
}
