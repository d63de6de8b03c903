/*
 * A blank row whose only job is to take up vertical space: bind reads the height from a
 * SpacerLyricViewData and applies it to the view's own layout params. The view starts at full
 * width with content height, which each constructor sets up through initView unless PatchProxy
 * with id 8215 reports the call as supported.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.model.SpacerLyricViewData

class PlaceholderView : View, LyricBindable {

    private var lyricViewData: SpacerLyricViewData? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context), this, changeQuickRedirect, false, 8215
            ).isSupported
        ) {
            return
        }

        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Other LyricViewData types are ignored, so the view keeps its previous height. Reassigning
     * the params makes the new height take effect, so a spacer of 120 px makes this row 120 px
     * tall.
     */
    override fun bind(lyricViewData: LyricViewData) {
        if (PatchProxy.proxy(
                arrayOf(lyricViewData), this, changeQuickRedirect, false, 8213
            ).isSupported
        ) {
            return
        }

        (lyricViewData as? SpacerLyricViewData)?.let { data ->
            this.lyricViewData = data
            layoutParams = layoutParams.apply {
                height = data.height
            }
        }
    }
}
