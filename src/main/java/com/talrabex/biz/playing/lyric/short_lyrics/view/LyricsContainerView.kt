/*
 * Inflates the short-lyrics container layout into itself from every constructor, on top of
 * FadingEdgeFrameLayout. Each constructor ends in initView, which first calls PatchProxy with id
 * 8193 and skips the inflation when the proxy reports the call as supported.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view

import android.content.Context
import android.util.AttributeSet
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.ui.view.FadingEdgeFrameLayout
import com.talrabex.common.util.ext.view.inflate

class LyricsContainerView : FadingEdgeFrameLayout {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, and shared by all instances because
         * it lives in the companion.
         */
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
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8193).isSupported) {
            return
        }

        inflate(this, PlayingResources.layout.playing_short_lyrics_container_view, true)
    }

}
