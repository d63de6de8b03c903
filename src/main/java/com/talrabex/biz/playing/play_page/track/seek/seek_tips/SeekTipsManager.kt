/*
 * Splits seek bar events between two controllers built on the same parent view: previews go to the
 * tips controller, updates go to the hide controller, and a release goes to both. This way a
 * single registered listener drives both the floating time-and-lyric tip and the fade of the
 * hidden container. Both controllers are created once in the constructor and kept for the
 * manager's lifetime.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_tips

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.LyricLineProvider
import com.talrabex.biz.playing.play_page.track.seek.seek_bar.SeekBarListener

class SeekTipsManager(parentView: View, lyricsProvider: LyricLineProvider) : SeekBarListener {

    private var tipsController: SeekTipsController? = null
    private var hideController: SeekHideController? = null

    companion object {
        var quickRedirect: ChangeQuickRedirect? = null
    }

    init {
        initControllers(parentView, lyricsProvider)
    }

    private fun initControllers(view: View, lyricsProvider: LyricLineProvider) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    view,
                    lyricsProvider
                ), this, quickRedirect, false, 10503
            ).isSupported
        ) {
            return
        }

        // The tips controller is built first, then the hide controller; each looks up its own
        // container by id inside view.
        createTipsController(view, lyricsProvider)
        createHideController(view)
    }

    private fun createTipsController(view: View, lyricsProvider: LyricLineProvider) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    view,
                    lyricsProvider
                ), this, quickRedirect, false, 10499
            ).isSupported
        ) {
            return
        }
        tipsController = SeekTipsController(view, lyricsProvider)
    }

    private fun createHideController(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 10500).isSupported) {
            return
        }
        hideController = SeekHideController(view)
    }

    override fun onSeekUpdate(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10497
            ).isSupported
        ) {
            return
        }
        // Only the hide controller reacts to updates, and the tips controller changes only on
        // previews.
        hideController?.onSeekUpdate(position, fraction, duration)
    }

    override fun onSeekPreview(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10504
            ).isSupported
        ) {
            return
        }
        // Previews drive only the tip, which is created on the first one and refreshed on each one
        // after.
        tipsController?.onSeekPreview(position, fraction, duration)
    }

    override fun onSeekRelease(position: Float, fraction: Float, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    position,
                    fraction,
                    duration
                ), this, quickRedirect, false, 10502
            ).isSupported
        ) {
            return
        }
        // On release the tip is removed first, and then the hidden container fades back in.
        tipsController?.onSeekRelease(position, fraction, duration)
        hideController?.onSeekRelease(position, fraction, duration)
    }
}
