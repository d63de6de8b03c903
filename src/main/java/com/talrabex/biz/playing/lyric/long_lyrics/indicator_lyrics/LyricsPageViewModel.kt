/*
 * Routes events from the lyrics list and the indicator view to two models, a LyricsViewModel and
 * an IndicatorLiveDataController. It exposes their LiveData, plus three MainThreadLiveData stores,
 * to the UI. Work that needs player state is queued with scheduleOnPlayer, and the results are
 * posted to the stores: the indicator position when the list scrolls, the lyric time when the
 * indicator is clicked, and the entitlement outcome after a seek. Each model adds itself to
 * pageHolders when it is first built, and onCleared clears every holder.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics

import androidx.lifecycle.LiveData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorClickListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorLiveDataController
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorUpdater
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.IndicatorViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.indicator.UpdateIndicatorViewType
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.LyricsViewModel
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.LyricViewCallback
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state.IndicatorState
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.state.PlayingLyricPosition
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.biz.playing.play_page.track.vip.dialog.PrevPlayingState
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.LiveDataHolder
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode

/**
 * description: 长歌词中，歌词指示器，RecyclerView相关逻辑中转类
 */
class LyricsPageViewModel : BaseViewModel(), IndicatorUpdater, IndicatorClickListener,
    LyricViewCallback, LyricViewListener {
    /**
     * Collects each model created by the lazies below. It must be declared before them, because
     * lyricsLiveData and indicatorLiveData force both lazies during construction, and their apply
     * blocks add to this list.
     */
    private val pageHolders = ArrayList<LiveDataHolder<*>>()

    private val lazyLyricsModel = lazy {
        LyricsViewModel().apply {
            pageHolders.add(this)
        }
    }
    private val lyricsModel: LyricsViewModel
        get() = lazyLyricsModel.value
    /**
     * Reading the model here builds it during construction, so it becomes the first entry in
     * pageHolders.
     */
    val lyricsLiveData: LiveData<LyricsData> = lyricsModel.getLiveDataView()

    private val lazyIndicatorModel = lazy {
        IndicatorLiveDataController().apply {
            pageHolders.add(this)
        }
    }
    private val indicatorModel: IndicatorLiveDataController
        get() = lazyIndicatorModel.value
    /**
     * This likewise builds the indicator model during construction, which makes it the second
     * holder.
     */
    val indicatorLiveData: LiveData<IndicatorViewData> = indicatorModel.getLiveDataView()

    //通知livedata，View层再行更新UI
    val indicatorPositionStore = MainThreadLiveData<IndicatorState>()
    //IndicatorView点击后，通过livedata通知UI更新时间
    val indicatorTimeStore = MainThreadLiveData<PlayingLyricPosition>()
    //vip判断结果
    val vipTrackStore = MainThreadLiveData<PlayableChange>()

    private val playerQueue = PlayerController

    override fun setIndex(index: Int) {
        super.setIndex(index)
    }

    override fun bindLyricView(lyricView: LyricView) {
        super.bindLyricView(lyricView)
    }

    /** The player's progress reaches the lyric lines from here on. */
    fun registerListener() {
        lyricsModel.registerListener()
    }

    override fun onTouchStart() {
        // Any touch on the list turns auto scroll off in the lyrics model.
        lyricsModel.updateAutoScroll(false)
    }

    override fun onTouchEnd() {
        lyricsModel.onTouchEnd()
    }

    fun resetLyrics() {
        lyricsModel.reset()
    }

    override fun onSizeChanged(lyricIndex: Int?, lyricPosition: Int?) {
        lyricsModel.onSizeChanged(lyricIndex, lyricPosition)
        // Both models receive the same index and position so that the lyric list and the indicator
        // are resized together.
        indicatorModel.onSizeChanged(lyricIndex, lyricPosition)
    }

    override fun updateIndicatorViewByScroll(
        isMuted: Boolean?,
        isRecyclerViewTouched: Boolean,
        recyclerViewScrollState: Int,
        indicatorTime: Long
    ) {
        // Runs on the player's queue, and the mute state is read from the player there.
        playerQueue.scheduleOnPlayer {
            indicatorModel.updateIndicatorViewByScroll(
                playerQueue.isMuted(),
                isRecyclerViewTouched,
                recyclerViewScrollState,
                indicatorTime
            )
        }
    }

    fun updateIndicatorViewType(updateIndicatorViewType: UpdateIndicatorViewType) {
        indicatorModel.updateIndicator(updateIndicatorViewType)
    }

    override fun setIndex(indexInRecyclerView: Int?) {
        playerQueue.scheduleOnPlayer {
            // Runs on the player's queue. The lyric index comes from the lyrics model, while
            // indexInRecyclerView passes unchanged into IndicatorState. When no lyric index is
            // found, the time stays null as well.
            val lyricIndex = lyricsModel.findIndexForPosition()
            val mute = playerQueue.isMuted()
            val time = lyricIndex?.let { getLyricTime(it) }
            indicatorPositionStore.updateValue(
                IndicatorState(
                    indexInRecyclerView,
                    mute,
                    lyricIndex,
                    time,
                    it.getVideoHeight()
                )
            )
        }
    }

    override fun onClick() {
        playerQueue.scheduleOnPlayer {
            // Also runs on the player's queue. A click posts the lyric the model currently finds,
            // its start time (null when there is no index) and the value of getVideoHeight.
            val lyricIndex = lyricsModel.findIndexForPosition()
            val lyricTime = lyricIndex?.let { getLyricTime(it) }
            indicatorTimeStore.updateValue(
                PlayingLyricPosition(lyricIndex, lyricTime, it.getVideoHeight())
            )
        }
    }

    fun checkVipEntitlement(index: Int) {
        // Does nothing when the lyric at this index has no start time. Otherwise it seeks the
        // player to that time and posts the PlayableChange from the callback to vipTrackStore.
        getLyricTime(index)?.let {
            PlaybackEntitlement.seekToTimeAndJudgeVip(
                playerQueue,
                it,
                true
            ) {
                vipTrackStore.updateValue(it)
            }
        }
    }

    // vip弹窗结果：弹窗时是播放状态，才设置自动播放模式
    fun onVipDialogResult(data: PrevPlayingState) {
        // Only an explicit true continues; both false and null return here.
        if (data.getPrevPlaying() != true) return
        playerQueue.scheduleOnPlayer {
            it.setPlayableSource(AutoPlayMode.AutoPlayVariantTwentyOne)
        }
    }

    override fun onCleared() {
        // The holders are cleared before the base class runs its own cleanup.
        releaseAll()
        super.onCleared()
    }

    private fun releaseAll() {
        pageHolders.forEach {
            it.clear()
        }
    }

    /**
     * May return null, and checkVipEntitlement and the scheduled blocks skip the time in that
     * case.
     */
    fun getLyricTime(index: Int) = lyricsModel.getStartTimeAt(index)

    fun setLyricsTouched(isTouched: Boolean) {
        // Passes the flag unchanged to updateAutoScroll, whereas onTouchStart always passes false.
        lyricsModel.updateAutoScroll(isTouched)
    }
}
