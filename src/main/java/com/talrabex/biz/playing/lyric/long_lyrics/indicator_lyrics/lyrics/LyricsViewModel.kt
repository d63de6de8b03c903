/*
 * Loads the lyrics of the current track and turns them into measured list rows: each line's height
 * comes from building and measuring a TextView at the given width, and placeholder rows pad the
 * top and bottom. The rows are published once as LyricsData. After that, player callbacks move the
 * current line, flip its highlight and publish a LyricsData that carries only the new index.
 * registerListener must run before progress updates arrive, and onSizeChanged starts each load.
 * Touch end and updateAutoScroll control the autoScrollEnabled flag that every published
 * LyricsData copies, and clear unhooks the listener and disposes the subscriptions.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics

import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.LyricBundle
import com.talrabex.biz.playing.lyric.LyricsLanguage
import com.talrabex.biz.playing.lyric.LyricsLoader
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricLineData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.PlaceholderData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.UpdateLyricsMethod
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricsViewType
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.db.entity.lyrics.LyricsContainer
import com.talrabex.common.arch.db.entity.lyrics.LyricsTimeUtils
import com.talrabex.common.arch.db.entity.lyrics.Sentence
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.ext.getScheduler
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dimensionPixelSize
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LyricsViewModel: LiveDataHolder<LyricsData>(), LyricViewCallback {

    companion object {

        /**
         * Passed to the PatchProxy.proxy call at the top of most methods; when the returned proxy
         * reports isSupported, the method returns early, or returns the proxy's result, instead of
         * running its own body.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    // region 属性和播放器监听引用
    private val playerManager = PlayerController
    // 播放器监听，clear 时移除
    private val playerListener = object : PlayQueueObserver {
        // A finished seek recomputes the current line and clears the seeking flag, so progress
        // updates flow again.
        override fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {
            endSeek()
        }
        override fun onPlayableDurationChanged(playable: IPlayable, playerProgress: Long) {
            this@LyricsViewModel.onPlayerProgress(playerProgress)
        }
        // Clears seeking on stop, so the next progress update is not dropped by onPlayerProgress.
        override fun onPlayableStopped(playable: IPlayable) {
            seeking = false
        }
    }
    // 歌词 index 缓存
    private var currentIndex: Int? = null
    // 歌词 view data 缓存
    private var sentenceItems: List<LyricViewData>? = null
    // 自动滚动开关，首次滑动后延迟3s恢复
    @Volatile
    private var autoScrollEnabled = true
    // 延迟恢复自动滚动任务的 disposable
    private var disposable: Disposable? = null
    /**
     * Looked up from UserPluginStore on every read; when it yields null, loadLyrics returns
     * without loading anything.
     */
    private val lyricsLoader: LyricsLoader? get() {
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7865)
        if (proxy.isSupported) {
            return proxy.result as LyricsLoader?
        }

        return UserPluginStore.getPlugin(LyricsLoader::class.java)
    }

    // endregion

    fun registerListener() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7843).isSupported) return

        // Hooks playerListener so onPlayerProgress and endSeek receive callbacks; clear removes
        // the same instance.
        playerManager.setPlaybackListener(playerListener)
    }

    override fun onSizeChanged(width: Int?, height: Int?) {
        if (PatchProxy.proxy(arrayOf(width, height), this, quickRedirect, false, 7861).isSupported) return

        // The load is queued on the player so it runs in the same order as the player callbacks
        // that read sentenceItems.
        playerManager.scheduleOnPlayer {
            loadLyrics(width, height)
        }
    }

    private fun loadLyrics(width: Int?, height: Int?) {
        if (PatchProxy.proxy(arrayOf(width, height), this, quickRedirect, false, 7846).isSupported) return
        // Until the view has both dimensions nothing can be measured, so the call is dropped; a
        // later onSizeChanged starts the load.
        if (width == null || height == null) return
        val trackPlay = playerManager.getCurrentPlayable() as? TrackPlayable ?: return
        val loader = lyricsLoader ?: return
        // Rows are measured on the computation scheduler, then state is built on the player
        // scheduler. Both the rows and the initial index are published together, and any error is
        // only logged.
        loader.loadLyric(trackPlay)
                // 在子线程中进行布状态计算
                .observeOn(Schedulers.computation())
                .map {
                    createLyricItems(it, width, height)
                }
                // 切到 player 线程构造状态
                .observeOn(playerManager.getScheduler())
                .map {
                    createState(it)
                }
                .subscribe({ setValue(it) }, {
                    LazyLogger.error("LyricsViewModel", it) {
                        "LongLyricsExpViewModel -> updateLongLyricsRecyclerView failed"
                    }
                })
                .addTo(getDisposables())
    }

    private fun createLyricItems(bundle: LyricBundle, width: Int, height: Int): List<LyricViewData> {
        val proxy = PatchProxy.proxy(arrayOf(bundle, width, height), this, quickRedirect, false, 7848)
        if (proxy.isSupported) {
            return proxy.result as List<LyricViewData>
        }

        // Each sentence becomes one LyricLineData whose lyricIndex is its position in the source
        // list; the translation lookup by the same index yields null when no sentence sits there.
        val lyricSource = bundle.getLyric()
        val translateSentences: LyricsContainer? = null
        val result = ArrayList<LyricViewData>()
        result += lyricSource.sentences.mapIndexed { index, sentence ->
            val translation = translateSentences?.sentences?.getOrNull(index)
            createSentenceItem(
                width,
                null,
                sentence,
                translation,
                index,
            )
        }
        // The top placeholder goes in first, so the bottom one is still sized from the last lyric
        // line. An empty sentence list gets neither placeholder.
        addTopPlaceholder(result, height)
        addBottomPlaceholder(result, height)
        return result
    }

    private fun createState(items: List<LyricViewData>): LyricsData {
        val proxy = PatchProxy.proxy(arrayOf(items), this, quickRedirect, false, 7859)
        if (proxy.isSupported) {
            return proxy.result as LyricsData
        }

        // sentenceItems is set here on the player thread, so the initial scroll target is
        // computed against the new list.
        sentenceItems = items
        // findIndexForPosition reads sentenceItems, so it must be assigned first. currentIndex is
        // overwritten only when a line is found, and the result also becomes the initial scroll
        // target.
        val scrollTo = findIndexForPosition()?.also { currentIndex = it }
        // Runs after the placeholders are inserted, so indexInRecyclerView counts them too; with a
        // top placeholder, the first lyric line gets 1.
        assignIndices(items)
        applyHighlight()
        return LyricsData(items, scrollTo, autoScrollEnabled, UpdateLyricsMethod.INIT)
    }

    private fun assignIndices(items: List<LyricViewData>) {
        if (PatchProxy.proxy(arrayOf(items), this, quickRedirect, false, 7857).isSupported) return

        items.forEachIndexed { index, item ->
            item.indexInRecyclerView = index
        }
    }

    private fun applyHighlight() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7862).isSupported) return

        val items = sentenceItems ?: return
        val target = currentIndex ?: return
        items.forEachIndexed { index, item ->
            if (item is LyricLineData) {
                // Only the row at currentIndex is marked playing and every other lyric row is
                // cleared; placeholder rows are left untouched.
                item.isPlaying = index == target
            }
        }
    }

    private fun createSentenceItem(
        width: Int,
        type: LyricsLanguage?,
        sentence: Sentence,
        translationSentence: Sentence?,
        index: Int
    ): LyricLineData {
        val proxy = PatchProxy.proxy(arrayOf(width, type, sentence, translationSentence, index), this, quickRedirect, false, 7849)
        if (proxy.isSupported) {
            return proxy.result as LyricLineData
        }

        // Width is capped at the view width so long lines wrap, and height is left unbounded, so
        // measuredHeight is the full wrapped height.
        val childrenWidthSpec = View.MeasureSpec.makeMeasureSpec(
            width,
            View.MeasureSpec.AT_MOST,
        )
        val childrenHeightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED,
        )

        val lyricView = createSentenceView(sentence, false).apply {
            measure(
                childrenWidthSpec,
                childrenHeightSpec,
            )
        }

        val translationHeight = if (translationSentence != null) {
            val translationView = createSentenceView(translationSentence, true).apply {
                measure(
                    childrenWidthSpec,
                    childrenHeightSpec,
                )
            }
            dimensionPixelSize(R.dimen.playing_long_lyric_trans_selected_margin) +
                    translationView.measuredHeight
        } else {
            0
        }

        // Worked example: a 60px line with no translation and a 12px padding dimen gives 60 + 0 +
        // 2 × 12 = 84. With a translation, its margin and measured height are added as well.
        val sentenceHeight = lyricView.measuredHeight +
                translationHeight +
                2 * dimensionPixelSize(
                    R.dimen.playing_long_lyric_lyric_view_padding_top_and_bottom,
                )
        return LyricLineData(
            LyricsViewType.LYRIC_VIEW,
            sentenceHeight,
            0,
            sentence,
            translationSentence,
            type,
            false,
            index,
        )
    }

    private fun createSentenceView(
        sentence: Sentence,
        isTranslation: Boolean
    ): TextView {
        val proxy = PatchProxy.proxy(arrayOf(sentence, isTranslation), this, quickRedirect, false, 7867)
        if (proxy.isSupported) {
            return proxy.result as TextView
        }

        // Built only to be measured, never attached. Translations use their own text style, and
        // the start and end padding narrow the wrap width the same way for both kinds of line.
        return TextView(AppContext.application).also {
            it.text = sentence.content
            if (isTranslation) {
                it.setTextAppearance(
                    it.context,
                    R.style.playing_long_lyric_trans_view,
                )
            } else {
                it.setTextAppearance(
                    it.context,
                    R.style.playing_long_lyric_view,
                )
            }
            it.setPadding(
                dimensionPixelSize(R.dimen.playing_long_lyric_view_padding_start),
                0,
                dimensionPixelSize(R.dimen.playing_long_lyric_view_padding_end),
                0,
            )
        }
    }

    private fun addTopPlaceholder(items: ArrayList<LyricViewData>, height: Int) {
        if (PatchProxy.proxy(arrayOf(items, height), this, quickRedirect, false, 7852).isSupported) return

        val firstItem = items.firstOrNull() ?: return
        // Centres the first line at 13% of the view height. Worked example: height 1000 and a
        // first row with maxHeight 100 give 130 − 50 = 80, so an 80px placeholder goes in at index
        // 0; nothing is inserted when the result is zero or less.
        val topHeight = height * 0.13F - firstItem.maxHeight * 0.5F
        if (topHeight > 0) {
            items.add(0, PlaceholderData(LyricsViewType.PLACEHOLDER_VIEW, topHeight.toInt()))
        }
    }

    private fun addBottomPlaceholder(items: ArrayList<LyricViewData>, height: Int) {
        if (PatchProxy.proxy(arrayOf(items, height), this, quickRedirect, false, 7840).isSupported) return

        val lastItem = items.lastOrNull() ?: return
        // Leaves room so the last line can scroll up to the same 13% mark. With height 1000 and
        // maxHeight 100 this gives 870 − 50 = 820px.
        val bottomHeight = height * 0.87F - lastItem.maxHeight * 0.5F
        if (bottomHeight > 0) {
            items.add(PlaceholderData(LyricsViewType.PLACEHOLDER_VIEW, bottomHeight.toInt()))
        }
    }

    // region 歌词更新

    private fun onPlayerProgress(progress: Long) {
        if (PatchProxy.proxy(arrayOf(progress), this, quickRedirect, false, 7850).isSupported) return

        // Progress is ignored while seeking is set; endSeek recomputes the line once the seek
        // finishes.
        if (seeking) return
        updateIndex(progress.toInt(), UpdateLyricsMethod.PLAYER)
    }

    // endregion

    // region Seek 处理

    @Volatile
    private var seeking = false

    private fun beginSeek() {
        seeking = true
    }

    private fun endSeek() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7855).isSupported) return

        updateIndex(playerManager.getVideoHeight(), UpdateLyricsMethod.SEEK_COMPLETE)
        seeking = false
    }

    private fun updateIndex(position: Int, updateMethod: UpdateLyricsMethod) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, updateMethod), this, quickRedirect, false, 7864).isSupported) return

        val index = findIndexForPosition(position) ?: return
        // An unchanged index publishes nothing, so repeated progress ticks on the same line do not
        // trigger redundant updates.
        if (index == currentIndex) return
        currentIndex = index
        applyHighlight()
        // The items are null here because only the current index, the scroll flag and the cause
        // change; the rows published at INIT stay in use.
        setValue(LyricsData(null, index, autoScrollEnabled, updateMethod))
    }

    fun findIndexForPosition(requestedPosition: Int? = null): Int? {
        val proxy = PatchProxy.proxy(arrayOf(requestedPosition), this, quickRedirect, false, 7866)
        if (proxy.isSupported) {
            return proxy.result as Int?
        }

        val position = requestedPosition ?: playerManager.getVideoHeight()
        val items = sentenceItems ?: return null
        // Indexes count placeholder rows, so the returned value is a row position, not a sentence
        // number. When there is no lyric line, indexOfFirst gives −1, getOrNull yields null and
        // the method returns null.
        val index = items.indexOfFirst { it is LyricLineData }
        val currentLyricItem = items.getOrNull(index) as? LyricLineData ?: return null

        // 未达到歌词起始时间
        if (position < currentLyricItem.sentence.startTime) {
            // Before the first line starts, that first lyric row is returned, so the view rests on
            // the opening line rather than on nothing.
            return index
        }
        // 根据时间区间判断索引
        items.forEachIndexed { itemIndex, item ->
            if (item is LyricLineData) {
                // Rows are tried in order and the first non-null match from LyricsTimeUtils wins;
                // when no row matches, the method returns null and callers keep the previous
                // index.
                val matchedIndex = LyricsTimeUtils.findLyricIndex(item.sentence, itemIndex, position.toLong())
                if (matchedIndex != null) {
                    return matchedIndex
                }
            }
        }
        return null
    }

    fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7844).isSupported) return

        // Disposing the timer stops a pending 3s task from turning auto scroll back on after
        // clearing.
        autoScrollEnabled = false
        disposable?.dispose()
    }


    // endregion

    // region 滚动方法处理

    override fun onTouchEnd() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7839).isSupported) return

        //重置恢复任务
        disposable?.dispose()
        //延迟恢复自动滚动
        disposable = Observable.timer(3000L, TimeUnit.MILLISECONDS).subscribe(
            {
                // Runs on the timer's thread, which is why autoScrollEnabled is volatile; the
                // error path also restores it, so auto scroll never stays off.
                autoScrollEnabled = true
                LazyLogger.info("LyricsViewModel") {
                    "onReceiveFirstMoveEvent delay success"
                }
            },
            {
                autoScrollEnabled = true
                LazyLogger.error("LyricsViewModel", it) {
                    "onReceiveFirstMoveEvent delay failed"
                }
            }
        )
    }

    fun updateAutoScroll(autoScrollEnabled: Boolean) {
        if (PatchProxy.proxy(arrayOf(autoScrollEnabled), this, quickRedirect, false, 7841).isSupported) return

        //禁止自动回滚
        disposable?.dispose()
        // Disposing first stops an earlier pending timer from overriding the value set here three
        // seconds later.
        this.autoScrollEnabled = autoScrollEnabled
    }

    // endregion

    // region 外部调用

    /**
     * 返回指定位置歌词行的起始时间，该位置不是歌词行时返回 null
     */
    fun getStartTimeAt(targetPosition: Int): Long? {
        val proxy = PatchProxy.proxy(arrayOf(targetPosition), this, quickRedirect, false, 7860)
        if (proxy.isSupported) {
            return proxy.result as Long?
        }

        // targetPosition is a row position that includes placeholders; placeholder rows and
        // out-of-range positions give null.
        return sentenceItems
            ?.getOrNull(targetPosition)
            ?.let {
                if (it is LyricLineData) {
                    it.sentence.startTime
                } else {
                    null
                }
            }
    }

    /**
     * Forgets the lines and the current line, so that the page shown next loads the lyrics of the
     * playable then current.
     */
    fun reset() {
        sentenceItems = null
        currentIndex = null
    }

    override fun clear() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 7863).isSupported) return

        disposable?.dispose()
        // Removes the same listener instance added in registerListener; super.clear is expected to
        // dispose the load subscriptions collected through getDisposables.
        playerManager.removePlaybackListener(playerListener)
        super.clear()
    }

    // endregion
}
