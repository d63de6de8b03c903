/*
 * Shows a floating tip with the time and lyric line for the point being previewed during a seek,
 * and removes the tip on release. The tip view is created lazily on the first preview, added at
 * the bottom of the tips container, and reused for later previews. onSeekRelease removes the tip
 * and clears the field, so the next drag builds a fresh one.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_tips

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.lyric.short_lyrics.LyricLineProvider
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListener
import com.talrabex.common.util.ext.dimensionPixelSize

class SeekTipsController(parentView: View, private val mLyricsProvider: LyricLineProvider) :
    SeekBarListener {
    /**
     * Null if the parent view lacks the tips container id; previews then return early without
     * creating a tip.
     */
    private var tipsContainer: FrameLayout? = null
    /**
     * Non-null only between the first preview of a drag and its release.
     */
    private var tipsView: SeekTipsView? = null

    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    init {
        bindView(parentView)
    }

    private fun bindView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10466).isSupported) {
            return
        }
        findTipsContainer(view)
    }

    private fun findTipsContainer(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10462).isSupported) {
            return
        }
        tipsContainer = view.findViewById(PlayingResources.id.playing_seek_tips_container_view)
    }

    override fun onSeekPreview(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10467
            ).isSupported
        ) {
            return
        }
        // The shown time comes from fraction and duration, not from position. For example,
        // duration 200000 with fraction 0.25 gives 50000; toLong truncates any fractional part
        // toward zero.
        val pos = (duration * fraction).toLong()

        if (tipsView == null) {
            // Without a container there is neither a context nor a parent, so nothing is created
            // and no tip appears.
            val context = tipsContainer?.context ?: return
            val tipsView = SeekTipsView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Anchored to the bottom of the container, with a bottom margin taken from a
                    // dimension resource.
                    bottomMargin = PlayingResources.dimen.playing_seek_tips_view_margin_bottom.dimensionPixelSize()
                    gravity = Gravity.BOTTOM
                }
            }
            tipsContainer?.addView(tipsView)
            this.tipsView = tipsView
        }

        // The lyric for the computed time may be null; the view then shows an empty line.
        val lyric = mLyricsProvider.getLyricText(pos)
        tipsView?.updateTips(pos, duration, lyric)
    }

    override fun onSeekRelease(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10465
            ).isSupported
        ) {
            return
        }
        tipsView?.let {
            tipsContainer?.removeView(it)
        }
        tipsView = null
    }

}
