/*
 * Coordinates two lyric display helpers: a RecyclerViewController that holds and scrolls the lyric
 * list, and a LyricsViewController that shows, hides, fades and animates a view. Each incoming
 * LyricViewsState is routed by its update method. INIT, or any state that arrives while the
 * presenter reports no lyrics, triggers a full update. Player progress otherwise animates to the
 * new line, and seek completion jumps straight there. The presenter is built first, and its alpha
 * callback forwards alpha changes to the scroller.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.controller

import android.view.View
import com.talrabex.biz.playing.lyric.short_lyrics.UpdateLyricsMethod
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewsState
import com.talrabex.biz.playing.lyric.short_lyrics.model.SentenceLyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView

class ShortLyricsController(parentView: View, lyricsTheme: LyricsTheme) {

    private var lyricsScroller: LyricsViewController? = null
    private var lyricsPresenter: RecyclerViewController? = null

    init {
        initComponents(parentView, lyricsTheme)
    }

    private fun initComponents(parentView: View, lyricsTheme: LyricsTheme) {
        initPresenter(parentView, lyricsTheme)
        initScroller(parentView, lyricsTheme)
    }

    private fun initPresenter(parentView: View, lyricsTheme: LyricsTheme) {
        // The callback reads lyricsScroller when it is invoked, not when it is created, so it
        // reaches the scroller built right after this; a call made before that finds null and is
        // skipped.
        lyricsPresenter = RecyclerViewController(parentView, lyricsTheme, object : LyricAlphaCallback {
            override fun onAlphaChanged(factor: Float) {
                lyricsScroller?.setAlpha(factor)
            }
        })
    }

    private fun initScroller(parentView: View, lyricsTheme: LyricsTheme) {
        lyricsScroller = LyricsViewController(parentView, lyricsTheme)
    }

    fun onLyricViewEvent(listener: LyricView.LyricViewListener) {
        lyricsPresenter?.setLyricViewListener(listener)
    }

    fun updateLyricsViewData(updateLyricsViewData: LyricViewsState) {
        // Any other update method is ignored.
        when (updateLyricsViewData.updateLyricsMethod) {
            UpdateLyricsMethod.INIT -> applyLyricsUpdate(updateLyricsViewData)
            UpdateLyricsMethod.PLAYER -> {
                if (lyricsPresenter?.isLyricsEmpty() == true) {
                    applyLyricsUpdate(updateLyricsViewData)
                } else {
                    updateLyricsForPlayer(updateLyricsViewData)
                }
            }
            UpdateLyricsMethod.SEEK_COMPLETE -> {
                if (lyricsPresenter?.isLyricsEmpty() == true) {
                    applyLyricsUpdate(updateLyricsViewData)
                } else {
                    updateLyricsForSeek(updateLyricsViewData)
                }
            }
            else -> Unit
        }
    }

    private fun applyLyricsUpdate(updateLyricsViewData: LyricViewsState) {
        // Visibility is updated from lyricsStatus before the list data is replaced.
        lyricsScroller?.updateVisibility(updateLyricsViewData.lyricsStatus)
        lyricsPresenter?.updateLyrics(updateLyricsViewData)
    }

    private fun updateLyricsForPlayer(updateLyricsViewData: LyricViewsState) {
        // A missing index falls back to the first item.
        val index = updateLyricsViewData.currentPlayingLyricViewIndex ?: 0
        // If the target item is a sentence with a next sentence, the scroller animates out first,
        // and only after that animation ends are the data replaced and the list jumped without
        // animation. Otherwise the list scrolls with animation and swaps the data once the scroll
        // ends, so the old items stay in place during the scroll.
        if (hasSentenceAt(updateLyricsViewData, index)) {
            lyricsScroller?.animateOut(
                doInAnimEnd = {
                    updateLyricsViewData.lyricViewsData?.let { lyrics ->
                        lyricsPresenter?.setLyrics(lyrics)
                    }
                    lyricsPresenter?.scrollToPosition(index)
                }
            )
        } else {
            lyricsPresenter?.animateScrollToPosition(index,
                doInAnimEnd = {
                    updateLyricsViewData.lyricViewsData?.let { lyrics ->
                        lyricsPresenter?.setLyrics(lyrics)
                    }
                })
        }
    }

    private fun updateLyricsForSeek(updateLyricsViewData: LyricViewsState) {
        // Unlike player updates, a seek replaces data and jumps at once with no animation.
        updateLyricsViewData.lyricViewsData?.let { lyrics ->
            lyricsPresenter?.setLyrics(lyrics)
        }
        val index = updateLyricsViewData.currentPlayingLyricViewIndex ?: 0
        lyricsPresenter?.scrollToPosition(index)
    }

    /** Whether the item at [index] is a sentence item that carries a sentence. */
    private fun hasSentenceAt(updateLyricsViewData: LyricViewsState, index: Int): Boolean {
        // A null list or an out-of-range index gives null, so the result is false. For example,
        // index 5 in a three-item list returns false and takes the animated-scroll path.
        return (updateLyricsViewData.lyricViewsData?.getOrNull(index) as? SentenceLyricViewData)?.nextSentence != null
    }

}
