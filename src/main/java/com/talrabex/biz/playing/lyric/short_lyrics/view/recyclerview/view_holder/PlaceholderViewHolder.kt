/*
 * Holds one PlaceholderView and forwards each bind to it, unless PatchProxy with id 8216 reports
 * the call as supported. The adapter creates it only for PLACEHOLDER_VIEW rows.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData

class PlaceholderViewHolder(private val mPlaceHolderView: PlaceholderView) : LyricBaseViewHolder(mPlaceHolderView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun bind(lyricViewData: LyricViewData) {
        if (PatchProxy.proxy(
                arrayOf(lyricViewData), this, changeQuickRedirect, false, 8216
            ).isSupported
        ) {
            return
        }

        mPlaceHolderView.bind(lyricViewData)
    }
}
