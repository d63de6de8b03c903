/*
 * Turns the current track's timed lyric sentences into a list of measured row items and keeps the
 * highlighted row in step with playback, publishing each state through a main-thread live data.
 * initialize stores the position provider and theme and registers the queue observer, whose stop,
 * seek and progress callbacks lead into updateCurrentLine. A playable change clears the cached
 * rows and starts loadLyrics. loadLyrics measures rows on a computation thread, builds the first
 * state on the queue's scheduler and publishes it on the main thread. The cached rows, current
 * index and seek flag are shared across these callbacks.
 */
package com.talrabex.biz.playing.lyric.short_lyrics

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.LyricBundle
import com.talrabex.biz.playing.lyric.LyricsLoader
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewsState
import com.talrabex.biz.playing.lyric.short_lyrics.model.SentenceLyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.model.SpacerLyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.LyricViewType
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.arch.db.entity.lyrics.LyricsContainer
import com.talrabex.common.arch.db.entity.lyrics.LyricsTimeUtils
import com.talrabex.common.arch.db.entity.lyrics.Sentence
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.ext.getScheduler
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShortLyricsViewModel : BaseViewModel(), LyricLineProvider, PlayableListener {

    /**
     * Every state reaches observers through publishViewData.
     */
    private val lyricsLiveData = MainThreadLiveData<LyricViewsState>()
    fun getLyricsLiveData(): MainThreadLiveData<LyricViewsState> = lyricsLiveData

    private var trackPlayable: TrackPlayable? = null
    /**
     * Index into lyricItems of the highlighted row, or null before rows are built;
     * updateCurrentLine compares against it so that an unchanged row publishes nothing.
     */
    private var currentIndex: Int? = null
    /**
     * Only a CURRENT result lets progress move the highlight, and it decides whether buildViewData
     * starts from the live position.
     */
    private var playablePositionProvider: (() -> PlayablePosition?)? = null
    /**
     * Replaced in initialize; its sizes and paddings go into every measured row height, so it must
     * be set before lyrics load.
     */
    private var theme = LyricsTheme.getDefaultTheme()

    override fun onPlayableChanged(playable: IPlayable?) {
        updateForPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        updateForPlayable(playable)
    }

    /**
     * Any position other than CURRENT reloads the remembered track, because updateForPlayable
     * clears the cached rows first.
     */
    override fun onPositionChanged(position: PlayablePosition?) {
        if (position != PlayablePosition.CURRENT) updateForPlayable(trackPlayable)
    }

    /**
     * Clearing lyricItems is what lets onTrackLoaded reach loadLyrics, since it returns early
     * while rows are cached. A playable that isn't a track publishes NO_LYRICS with no rows and
     * leaves trackPlayable as it was.
     */
    private fun updateForPlayable(playable: IPlayable?) {
        if (playable is TrackPlayable) {
            trackPlayable = playable
            lyricItems = null
            onTrackLoaded(playable)
        } else {
            publishViewData(LyricViewsState(LyricsStatus.NO_LYRICS, null, null, UpdateLyricsMethod.INIT))
        }
    }

    /**
     * Written in buildViewData on the queue's scheduler and read from the player callbacks.
     */
    @Volatile
    private var lyricItems: List<LyricViewData>? = null
    @Volatile
    private var seekInProgress = false

    private fun onSeekStart(playable: IPlayable) {
        seekInProgress = true
    }

    private fun onPlayerProgress(playable: IPlayable, position: Long) {
        if (seekInProgress) {
            return
        }
        updateCurrentLine(playable, position.toInt(), UpdateLyricsMethod.PLAYER)
    }

    private fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {
        seekInProgress = false
        // Only a successful seek moves the highlight, using the queue's getVideoHeight value as
        // the time.
        if (isSeekSuccess) {
            updateCurrentLine(playable, playQueue.getVideoHeight(), UpdateLyricsMethod.SEEK_COMPLETE)
        }
    }

    /**
     * Guards run in order: same track as cached, page is CURRENT, status is HAS_LYRICS, rows
     * built. The time is then shifted by applyLeadOffset and mapped to a row. Alphas and heights
     * are recomputed on the shared rows and a state is published only when the row index changes.
     */
    private fun updateCurrentLine(
        playable: IPlayable,
        videoHeight: Int,
        method: UpdateLyricsMethod,
    ) {
        val trackPlayable = trackPlayable ?: return
        if (playable !is TrackPlayable || playable != trackPlayable) {
            return
        }
        if (playablePositionProvider?.invoke() != PlayablePosition.CURRENT) {
            return
        }
        val status = computeLyricsStatus(trackPlayable)
        if (status != LyricsStatus.HAS_LYRICS) {
            return
        }
        val lyricItems = lyricItems ?: return
        val newIndex = findLineIndex(applyLeadOffset(videoHeight, lyricItems), playable)
        if (newIndex == currentIndex) {
            return
        }
        currentIndex = newIndex
        updateLineAlphas()
        updateLineHeights()
        publishViewData(LyricViewsState(status, this.lyricItems, newIndex, method))
    }

    // Lyrics that come with a translation are moved ahead by a fixed lead time.
    private fun applyLeadOffset(videoHeight: Int, lyricItems: List<LyricViewData>): Int {
        // Only the first sentence row of the cached rows is checked: if it has a nextSentence, a
        // time of 10000 becomes 10250, otherwise the time is returned unchanged.
        val firstSentence = lyricItems.indexOfFirst { it is SentenceLyricViewData }
        val currentLine = this.lyricItems?.getOrNull(firstSentence) as? SentenceLyricViewData
        val hasTranslation = currentLine?.nextSentence != null
        return if (hasTranslation) videoHeight + LYRIC_LEAD_TIME_MS else videoHeight
    }

    /**
     * Returns 0 for a playable other than the cached track, and null when no rows or no sentence
     * row exist. Otherwise it returns the first sentence's index for times before that sentence
     * starts, else whatever findSentenceIndex finds, which may be null.
     */
    private fun findLineIndex(adjustedVideoHeight: Int, playable: IPlayable): Int? {
        if (trackPlayable != playable) {
            return 0
        }
        val items = lyricItems ?: return null
        val firstSentence = items.indexOfFirst { it is SentenceLyricViewData }
        val firstLine = items.getOrNull(firstSentence) as? SentenceLyricViewData ?: return null
        val time = adjustedVideoHeight.toLong()
        // Before the first line starts, the first line stays selected.
        if (time < firstLine.sentence.startTime) {
            return firstSentence
        }
        return findSentenceIndex(items, time)
    }

    private fun onTrackLoaded(playable: TrackPlayable) {
        if (playable != trackPlayable) return
        // Any status other than HAS_LYRICS is published at once with no rows; a track whose lyric
        // tag is still null counts as LOADING.
        val status = computeLyricsStatus(playable)
        if (status != LyricsStatus.HAS_LYRICS) {
            publishViewData(LyricViewsState(status, null, null, UpdateLyricsMethod.INIT))
            return
        }
        // Cached rows mean this track was already built, so no second load starts.
        if (lyricItems != null) return
        loadLyrics(playable)
    }

    private fun loadLyrics(playable: TrackPlayable) {
        // Without a registered LyricsLoader plugin nothing loads and no state is published.
        val loader = UserPluginStore.getPlugin(LyricsLoader::class.java) ?: return
        // TextView measuring in toLyricItems runs on the computation scheduler. buildViewData
        // writes the shared rows and index, so it runs on the queue's scheduler. The filter drops
        // results once another track has been chosen.
        val disposable = loader.loadLyric(playable)
            .observeOn(Schedulers.computation())
            .map { it.toLyricItems() }
            .observeOn(playQueue.getScheduler())
            .filter { playable == trackPlayable }
            .map { it.buildViewData() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { viewData ->
                    if (playable != trackPlayable) return@subscribe
                    // The track is checked again on the main thread because it may have changed
                    // after buildViewData ran; a null state, meaning no cached track, publishes
                    // nothing.
                    if (viewData != null) publishViewData(viewData)
                },
                {
                    // On a load error, the current status is published with no rows.
                    if (playable != trackPlayable) return@subscribe
                    publishViewData(
                        LyricViewsState(
                            computeLyricsStatus(playable),
                            null,
                            null,
                            UpdateLyricsMethod.INIT,
                        ),
                    )
                },
            )
        disposable.addTo(this)
    }

    /**
     * Produces one sentence row per source sentence, keeping the source index, then at most one
     * spacer. translationLines is null, so every translation is null and no row gains translation
     * height.
     */
    private fun LyricBundle.toLyricItems(): List<LyricViewData> {
        val lyricsFile = getLyric()
        // No translation lyrics are used here.
        val translationLines: LyricsContainer? = null
        val mutableItems = ArrayList<LyricViewData>()
        val items = lyricsFile.sentences.mapIndexed { index, sentence ->
            val translation = translationLines?.sentences?.getOrNull(index)
            sentence.toLyricItem(translation, index)
        }
        mutableItems.addAll(items)
        mutableItems.appendPlaceholder()
        return mutableItems
    }

    private fun Sentence.toLyricItem(translation: Sentence?, index: Int): SentenceLyricViewData {
        // Width is capped at the screen width and height is unbounded, so the measured height is
        // the wrapped text height. Example: a 60 px line, a 40 px translation with an 8 px margin
        // and 12 px top and bottom padding give 60 + 48 + 24 = 132.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val lineView = createLineView(this)
        lineView.measure(widthSpec, heightSpec)
        var transHeight = 0
        if (translation != null) {
            val transView = createLineView(translation, true)
            transView.measure(widthSpec, heightSpec)
            transHeight = R.dimen.playing_short_lyric_trans_selected_margin.dimensionPixelSize() +
                transView.measuredHeight
        }
        val height = lineView.measuredHeight + transHeight + theme.lyricPaddingTopPx + theme.lyricPaddingBottomPx
        return SentenceLyricViewData(
            LyricViewType.LYRIC_VIEW,
            height,
            index,
            this,
            translation,
            lyricsTheme = theme,
        )
    }

    private fun createLineView(
        sentence: Sentence,
        isTrans: Boolean = false,
    ): TextView {
        val text = sentence.content
        // The bold span covers the whole text, 0 until its length. setTextAppearance runs first so
        // the theme's typeface and pixel size set after it take effect. Horizontal padding uses
        // the container margins, so wrapping matches the width the rows get.
        return TextView(AppContext.application).apply {
            this.text = SpannableString(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (isTrans) {
                setTextAppearance(
                    context,
                    R.style.playing_short_lyric_trans_view,
                )
                typeface = theme.transTypeface
                setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.transTextSizePx)
            } else {
                setTextAppearance(
                    context,
                    R.style.playing_short_lyric_view,
                )
                typeface = theme.typeface
                setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.bigTextSizePx)
            }
            setPadding(
                theme.lyricsContainerMarginStartPx,
                0,
                theme.lyricsContainerMarginEndPx,
                0,
            )
        }
    }

    /**
     * Adds a spacer whose height is the gap between the last row and the container height.
     * Example: a 600 px container and a 132 px last row give a 468 px spacer, with an index equal
     * to the list size. An empty list or a last row taller than the container gets no spacer.
     */
    private fun ArrayList<LyricViewData>.appendPlaceholder() {
        val lastItem = getOrNull(size - 1) ?: return
        val placeholderHeight = theme.lyricsContainerHeightPx
        if (lastItem.height > placeholderHeight) return
        val heightDelta = placeholderHeight - lastItem.height
        add(SpacerLyricViewData(LyricViewType.PLACEHOLDER_VIEW, heightDelta, size))
    }

    /**
     * Caches the rows and picks the starting row from the live queue position when the page is
     * CURRENT, otherwise from the entitlement's play start time. No lead offset is applied here.
     * Alphas and heights are set on the rows before the INIT state is returned.
     */
    private fun List<LyricViewData>.buildViewData(): LyricViewsState? {
        val trackPlayable = trackPlayable ?: return null
        val status = computeLyricsStatus(trackPlayable)
        val isAtCurrentPosition = playablePositionProvider?.invoke() == PlayablePosition.CURRENT
        val videoHeight = if (isAtCurrentPosition) {
            playQueue.getVideoHeight()
        } else {
            PlaybackEntitlement.getPlayStartTime(trackPlayable)
        }
        lyricItems = this
        currentIndex = findLineIndex(videoHeight, trackPlayable)
        updateLineAlphas()
        updateLineHeights()
        return LyricViewsState(status, this, currentIndex, UpdateLyricsMethod.INIT)
    }

    /**
     * Changes the rows in place; spacer rows are skipped, and nothing happens without both rows
     * and an index.
     */
    private fun updateLineAlphas() {
        val items = lyricItems ?: return
        val index = currentIndex ?: return
        for ((itemIndex, item) in items.withIndex()) {
            if (item !is SentenceLyricViewData) {
                continue
            }
            item.alpha = lineAlphaFor(itemIndex, index)
        }
    }

    private fun lineAlphaFor(itemIndex: Int, currentIndex: Int): Float {
        // Row 0 stays fully opaque along with the current row: with current row 3, rows 0 and 3
        // get 1 and all other sentence rows get smallTextRatio.
        return if (itemIndex == currentIndex || itemIndex == 0) {
            1f
        } else {
            theme.smallTextRatio
        }
    }

    private fun updateLineHeights() {
        val items = lyricItems ?: return
        val index = currentIndex ?: return
        for ((itemIndex, item) in items.withIndex()) {
            if (item !is SentenceLyricViewData) {
                continue
            }
            // A row counts as translated when it has a nextSentence.
            item.scale = lineHeightFor(index, itemIndex, isTrans = item.nextSentence != null)
        }
    }

    /**
     * With current row 3, row 3 gets playingLyricViewAlpha, row 4 gets nextPlayingLyricViewAlpha
     * only if it has no nextSentence, and every other row gets 0.
     */
    private fun lineHeightFor(index: Int, itemIndex: Int, isTrans: Boolean): Float = when {
        itemIndex == index -> theme.playingLyricViewAlpha
        itemIndex == index + 1 && !isTrans -> theme.nextPlayingLyricViewAlpha
        else -> 0f
    }

    /**
     * Order matters: a missing lyric tag reads as LOADING even for an instrumental track, and
     * instrumental wins over hasLyrics.
     */
    private fun computeLyricsStatus(playable: TrackPlayable): LyricsStatus = when {
        playable.track.trackLyric?.tag == null -> LyricsStatus.LOADING
        playable.track.instrumental -> LyricsStatus.INSTRUMENTAL
        playable.hasLyrics() -> LyricsStatus.HAS_LYRICS
        else -> LyricsStatus.NO_LYRICS
    }

    /**
     * Looks the text up straight from the time, without the lead offset or the current index; null
     * when no rows are built or no sentence matches.
     */
    override fun getLyricText(videoHeight: Long): String? {
        val items = lyricItems ?: return null
        val index = findSentenceIndex(items, videoHeight) ?: return null
        val item = items.getOrNull(index) as? SentenceLyricViewData
        return item?.sentence?.content
    }

    private fun publishViewData(viewState: LyricViewsState?) {
        lyricsLiveData.update(viewState)
    }

    /**
     * Walks the rows in order and returns the first non-null findLyricIndex result among sentence
     * rows, or null if none matches.
     */
    private fun findSentenceIndex(items: List<LyricViewData>, time: Long) = items.asSequence()
        .withIndex()
        .firstNotNullOfOrNull { (index, item) ->
            (item as? SentenceLyricViewData)?.sentence?.let { sentence ->
                LyricsTimeUtils.findLyricIndex(sentence, index, time)
            }
        }

    fun initialize(playablePositionProvider: () -> PlayablePosition?, theme: LyricsTheme) {
        this.playablePositionProvider = playablePositionProvider
        this.theme = theme
        playQueue.setPlaybackListener(listener)
    }

    override fun onCleared() {
        // Unregisters the same lazily created observer that initialize registered.
        playQueue.removePlaybackListener(listener)
        super.onCleared()
    }

    private val playQueue by lazy { PlayerController }
    private val listener by lazy {
        // Maps a stop to the seek flag, a finished seek to onSeekFinished, and duration-changed
        // progress to onPlayerProgress.
        object : PlayQueueObserver {
            override fun onPlayableStopped(playable: IPlayable) {
                onSeekStart(playable)
            }
            override fun onSeekFinished(playable: IPlayable, isSeekSuccess: Boolean, isSeekOnStop: Boolean) {
                this@ShortLyricsViewModel.onSeekFinished(playable, isSeekSuccess, isSeekOnStop)
            }
            override fun onPlayableDurationChanged(playable: IPlayable, progress: Long) {
                onPlayerProgress(playable, progress)
            }
        }
    }

    companion object {
        /**
         * Added to the playback time in applyLeadOffset when the first sentence row has a
         * nextSentence.
         */
        internal const val LYRIC_LEAD_TIME_MS = 250
    }
}
