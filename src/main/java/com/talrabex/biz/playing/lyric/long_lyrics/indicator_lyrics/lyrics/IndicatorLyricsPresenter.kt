/*
 * Keeps a vertical RecyclerView of lyric lines aligned with an indicator and highlights the
 * playing line. bind looks up the list, attaches the lazily built adapter and a
 * LinearLayoutManager, and wraps the item listener so the most recently bound LyricView is
 * recorded as current. updateLyrics then dispatches: INIT loads the data and jumps after layout,
 * while SEEK_COMPLETE and PLAYER move the zoom from the previous current view to the new one and
 * may animate a scroll. Both the scroll distance and the line under the indicator come from
 * summing each item's maxHeight, so updates made before bind only reach the adapter.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R as PlayingR
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndexProvider
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.UpdateLyricsMethod
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LongLyricsRecyclerView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricsAdapter
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewListener
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.afterLayout

class IndicatorLyricsPresenter(
    private val lyricsIndicator: IndexProvider?
) : LyricsScroller {

    /**
     * Created on first access through the adapter getter, so data can be handed to the adapter
     * even before bind has attached it to a list.
     */
    private val adapterLazy: Lazy<LyricsAdapter> = lazy {
        LyricsAdapter()
    }

    private var recyclerView: LongLyricsRecyclerView? = null

    /**
     * Written by the adapter bind callback, the initial layout pass and each update; holds the
     * view that the next update zooms out.
     */
    @Volatile
    private var currentLyricView: LyricView? = null

    fun bind(
        parentView: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        onScrollListener: RecyclerView.OnScrollListener
    ) {
        bindViews(parentView, lyricViewListener, recyclerViewListener, onScrollListener)
    }

    private fun bindViews(
        view: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        listener: RecyclerView.OnScrollListener
    ) {
        initRecyclerView(view, lyricViewListener, recyclerViewListener, listener)
    }

    private fun initRecyclerView(
        view: View,
        lyricViewListener: LyricViewListener,
        recyclerViewListener: LyricViewCallback,
        listener: RecyclerView.OnScrollListener
    ) {
        recyclerView = view.findViewById(PlayingR.id.playing_long_lyrics_recycler_view)
        recyclerView?.adapter = adapter
        // Every call is forwarded unchanged, but each bound LyricView also becomes current, so the
        // latest bound view is the one zoomed out on the next update.
        adapter.setListener(object : LyricViewListener {
            override fun setIndex(index: Int) {
                lyricViewListener.setIndex(index)
            }

            override fun bindLyricView(lyricView: LyricView) {
                currentLyricView = lyricView
                lyricViewListener.bindLyricView(lyricView)
            }

            override fun setIndex(index: Int?) {
                lyricViewListener.setIndex(index)
            }
        })
        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recyclerView?.setListener(recyclerViewListener)
        recyclerView?.addOnScrollListener(listener)
    }

    override fun updateLyrics(data: LyricsData) {
        // Any other method leaves the list and the highlight untouched.
        when (data.method) {
            UpdateLyricsMethod.INIT -> applyInitialLyrics(data)
            UpdateLyricsMethod.SEEK_COMPLETE -> applyLyricsUpdate(data)
            UpdateLyricsMethod.PLAYER -> applyLyricsUpdate(data)
            else -> {
            }
        }
    }

    private fun applyInitialLyrics(data: LyricsData) {
        data.lyricViewDataList?.also {
            adapter.setLyricViewDataList(it)
        }
        // Waits for layout because findViewByPosition and child tops are only meaningful once
        // children exist; this first placement jumps rather than animates.
        recyclerView?.afterLayout(true) {
            data.currentPlayingLyricViewIndex?.also {
                scrollByLine(it)
            }
            (recyclerView?.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
                data.currentPlayingLyricViewIndex?.also {
                    layoutManager.findViewByPosition(it)?.also { view ->
                        if (view is LyricView) {
                            currentLyricView = view
                        }
                    }
                }
            }
        }
    }

    private fun applyLyricsUpdate(data: LyricsData) {
        (recyclerView?.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
            currentLyricView?.zoomOut()
            // The old view has already been zoomed out even if the new position is off-screen;
            // currentLyricView only moves when the new position has a laid-out LyricView.
            data.currentPlayingLyricViewIndex?.also { newIndex ->
                layoutManager.findViewByPosition(newIndex)?.also { view ->
                    if (view is LyricView) {
                        view.zoomIn()
                        currentLyricView = view
                    }
                }
                // Without auto-scroll only the highlight moves and the list stays where the user
                // left it.
                if (data.shouldAutoScrollLyricsWithPlayer) {
                    smoothScrollToLine(newIndex)
                }
            }
        }
    }

    // 直接滚动到指定索引
    private fun scrollByLine(index: Int) {
        computeScrollOffsets(index)?.also { offsets ->
            val offset = offsets.second - offsets.first
            // A positive difference moves the content up, bringing the target toward the
            // indicator.
            recyclerView?.scrollBy(0, offset)
        }
    }

    // 平滑滚动到指定索引
    private fun smoothScrollToLine(index: Int) {
        computeScrollOffsets(index)?.also { offsets ->
            val offset = offsets.second - offsets.first
            // 创建平滑滚动动画
            var lastValue = 0f
            // The animator's own value is unused; only its fraction drives the steps.
            val animator = ValueAnimator.ofInt(0, offset)
            animator.addUpdateListener { anim ->
                val animFactor = anim.animatedFraction - lastValue
                lastValue = anim.animatedFraction
                recyclerView?.scrollBy(0, (offset * animFactor).toInt())
            }
            animator.interpolator = LyricView.easeInterpolator
            animator.duration = 300
            animator.start()
        }
    }

    // 计算滚动偏移量
    private fun computeScrollOffsets(index: Int): Pair<Int, Int>? {
        // Null without an indicator, without a LinearLayoutManager, or when the first visible
        // position has no view, as with an empty list.
        val targetIndex = lyricsIndicator?.index ?: return null
        val list = adapter.getLyricViewDataList()
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return null

        // 指示器中心的偏移
        val offset = (targetIndex + 0.5f * dimensionPixelSize(PlayingR.dimen.playing_long_lyric_indicator_height)).toInt()

        // 计算当前位置到指示器的偏移
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return null
        // Content distance already scrolled past the top: the hidden part of the first visible
        // item plus the maxHeight of every item above it. With 100px items, first visible 2 at top
        // -40 and an indicator term of 50, this gives 40+200, then 290.
        var firstOffset = Math.abs(firstVisibleItemView.top)
        if (firstVisibleItemPosition > 0) {
            list.take(firstVisibleItemPosition).forEach {
                firstOffset += it.maxHeight
            }
        }
        val scrollOffset = firstOffset + offset

        // 计算目标位置到指示器的偏移
        var secondOffset = 0
        // Content position of the target's centre: heights before it plus half its own, e.g. index
        // 2 gives 100+100+50=250, so the pair above yields a scroll of -40. Index 0 stays 0 rather
        // than half its height.
        if (index > 0) {
            list.take(index + 1).forEachIndexed { i, item ->
                secondOffset += if (i == index) {
                    (item.maxHeight / 2f).toInt()
                } else {
                    item.maxHeight
                }
            }
        }
        return scrollOffset to secondOffset
    }

    /**
     * Walks forward from the first visible item, adding visible height (only the unscrolled part
     * of the first), and returns the first index whose running total passes the indicator centre.
     * With 100px items, top -40 and centre 90, the first item reaches 60 and the next 160, so the
     * result is first visible + 1; null if the list ends first.
     */
    override fun getCurrentLyricIndex(): Int? {
        val targetIndex = lyricsIndicator?.index ?: return null
        val list = adapter.getLyricViewDataList()
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val offset = (targetIndex + 0.5f * dimensionPixelSize(PlayingR.dimen.playing_long_lyric_indicator_height)).toInt()
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return null
            // 第一个item被滚出的高度
            val firstVisibleItemHeight = Math.abs(firstVisibleItemView.top)
            // 计算当前位置
            var currentIndex: Int? = null
            var flag = 0
            for (item in list.withIndex()) {
                if (item.index >= firstVisibleItemPosition) {
                    flag += if (item.index == firstVisibleItemPosition) {
                        item.value.maxHeight - firstVisibleItemHeight
                    } else {
                        item.value.maxHeight
                    }
                    if (flag > offset) {
                        // 找到了当前歌词
                        currentIndex = item.index
                        break
                    }
                }
            }
            return currentIndex
        }
        return null
    }

    /**
     * Null before bind.
     */
    override fun getScrollState(): Int? {
        return recyclerView?.scrollState
    }

    override fun isTouchMoving(): Boolean {
        return recyclerView?.isTouchMoving() ?: false
    }

    // 主动调整歌词到指示器位置
    override fun adjustToIndicator() {
        // Skipped during a drag or while the list is settling or flinging, so the snap never
        // fights the user or another scroll.
        if (!isTouchMoving() && recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // 找到指示器所在的歌词
            val currentIndex = getCurrentLyricIndex()
            if (currentIndex != null) {
                // 使用与正常滚动一致的方法进行调整
                smoothScrollToLine(currentIndex)
            }
        }
    }

    /**
     * Every use goes through the lazy holder, so one adapter instance serves both data updates and
     * the list.
     */
    private val adapter: LyricsAdapter
        get() {
            return adapterLazy.value
        }

}
