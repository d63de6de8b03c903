/*
 * Assembles the long-lyrics view layer: attach builds an IndicatorViewController and an
 * IndicatorLyricsPresenter on the same parent view and keeps them behind the IndicatorRenderer and
 * LyricsScroller interfaces. The lyrics presenter receives the indicator object as its
 * IndexProvider, so the indicator must be built first. After attach, LyricIndicator calls are
 * forwarded: lyric data, index queries, touch state and reset go to the lyrics presenter, and
 * indicator view data goes to the indicator renderer. Before attach both fields are null, so
 * queries return null or false and updates do nothing.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndexProvider
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorClickListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorRenderer
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorViewController
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.IndicatorLyricsPresenter
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.LyricsScroller
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewListener

/**
 * description: 长歌词指示器，RecyclerView，Indicator等Presenter的组装类
 */
class LyricsIndicatorPresenter : LyricIndicator {
    /**
     * Assigned only in initLyricsPresenter. It stays null until attach, so every call that
     * delegates through it returns null, returns false or does nothing before then.
     */
    private var lyricsPresenter: LyricsScroller? = null
    /**
     * Assigned only in initIndicatorPresenter, and it must be set before the lyrics presenter is
     * created.
     */
    private var indicatorPresenter: IndicatorRenderer? = null


    override fun getCurrentLineIndex(): Int? {
        return super.getCurrentLineIndex()
    }

    fun attach(
        parentView: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        onScrollListener: RecyclerView.OnScrollListener,
        indicatorViewListener: IndicatorClickListener
    ) {
        bindViews(parentView, lyricViewListener, recyclerViewListener, onScrollListener, indicatorViewListener)
    }

    private fun bindViews(
        parentView: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        onScrollListener: RecyclerView.OnScrollListener,
        indicatorViewListener: IndicatorClickListener
    ) {
        // This order is required. initLyricsPresenter casts indicatorPresenter to IndexProvider,
        // and if the indicator had not been built yet that cast of null would throw.
        initIndicatorPresenter(parentView, indicatorViewListener)
        initLyricsPresenter(parentView, lyricViewListener, recyclerViewListener, onScrollListener)
    }

    private fun initLyricsPresenter(
        parentView: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        onScrollListener: RecyclerView.OnScrollListener,
    ) {
        // bind runs inside apply before the field is assigned. The cast to LyricsScroller throws a
        // ClassCastException during attach if IndicatorLyricsPresenter does not implement that
        // interface.
        lyricsPresenter = IndicatorLyricsPresenter(indicatorPresenter as IndexProvider).apply {
            bind(parentView, lyricViewListener, recyclerViewListener, onScrollListener)
        } as LyricsScroller
    }

    private fun initIndicatorPresenter(
        parentView: View,
        listener: IndicatorClickListener
    ) {
        // The cast to IndicatorRenderer fails during attach if the controller does not implement
        // it. The same object is later cast to IndexProvider.
        indicatorPresenter = IndicatorViewController().apply {
            bind(parentView, listener)
        } as IndicatorRenderer
    }

    override fun updateLyricsData(updateLyricsViewData: LyricsData) {
        lyricsPresenter?.updateLyrics(updateLyricsViewData)
    }

    override fun getStartIndex(): Int? {
        return lyricsPresenter?.getCurrentLyricIndex()
    }

    override fun getEndIndex(): Int? {
        return lyricsPresenter?.getScrollState()
    }

    override fun isScrolling(): Boolean {
        // Before attach this reports that the list is not being scrolled.
        return lyricsPresenter?.isTouchMoving() ?: false
    }

    override fun reset() {
        lyricsPresenter?.adjustToIndicator()
    }

    override fun updateIndicatorViewData(indicatorViewData: IndicatorViewData) {
        indicatorPresenter?.render(indicatorViewData)
    }
}
