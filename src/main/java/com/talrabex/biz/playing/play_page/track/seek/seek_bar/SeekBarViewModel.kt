/*
 * Keeps a seek bar in step with the current playable. Each time the playable is bound, the
 * player's queue reports buffering, duration, loading or label changes, or entitlement states
 * change, it rebuilds a full SeekBarViewData snapshot and posts it to seekBarStateData. Shared
 * state is currentPlayable and the page-position provider; live player values are used only while
 * that provider reports CURRENT. setPlayablePositionProvider must run before any queue or
 * entitlement update can arrive, and onCleared removes both listeners. Released or committed seeks
 * go through PlaybackEntitlement, which may post a PlayableChange to vipDialogData.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.graphics.Paint
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.vip.PlayableChange
import com.talrabex.biz.playing.play_page.track.vip.dialog.PrevPlayingState
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.LoadingState
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.getColor2

class SeekBarViewModel : BaseViewModel(), SeekBarListener, SeekInterceptor, PlayableListener {

    val seekBarStateData = MainThreadLiveData<SeekBarViewData>()
    val vipDialogData = MainThreadLiveData<PlayableChange>()

    private var currentPlayable: IPlayable? = null

    private val playerLazy = lazy { PlayerController }

    private var playablePositionProvider: (() -> PlayablePosition)? = null

    /**
     * Created lazily, so no observer object exists until setPlayablePositionProvider or onCleared
     * first reads queueListener.
     */
    private val queueListenerLazy = lazy {
        object : PlayQueueObserver {

            override fun onPlayableBufferState(playable: IPlayable, state: PlaybackState) {
                refreshLoadState()
            }

            override fun onPlayableDurationChanged(playable: IPlayable, position: Long) {
                refreshPlaybackTime()
            }

            override fun onPlayableLoadingState(playable: IPlayable, state: LoadingState) {
                refreshLoadState()
            }

            override fun handlePlayable(playable: IPlayable) {
                refreshLabelInfo(playable)
            }
        }
    }

    private val entitlementListener = object : EntitlementListener {
        override fun onEntitlementStatesChanged(
            oldStates: VipStatus,
            newStates: VipStatus,
            subsInfo: UserSubscription
        ) {
            refreshEntitlement()
        }
    }

    /**
     * Queue and entitlement callbacks only start flowing after this registration; onCleared
     * removes both.
     */
    fun setPlayablePositionProvider(getPlayablePosition: () -> PlayablePosition) {
        this.playablePositionProvider = getPlayablePosition

        player.setPlaybackListener(listener = queueListener)

        EntitlementServices.getEntitlementManager()?.addListener(entitlementListener)
    }


    /**
     * 是否已经同意隐私协议
     */
    override fun shouldIntercept(): Boolean {
        // A missing privacy service yields false, so seeking is not intercepted.
        return PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true
    }


    /**
     * A null playable is ignored by bindPlayable, so the last bound playable stays current.
     */
    override fun onPlayableChanged(playable: IPlayable?) {
        bindPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {

        bindPlayable(playable)
    }

    override fun onPositionChanged(position: PlayablePosition?) {

        // Each move rebinds: a page that becomes current reads the player's values, and one that
        // leaves goes back to the off-page defaults.
        bindPlayable(currentPlayable)
    }

    /**
     * The state is built on the player via scheduleOnPlayer, and nothing is dispatched when
     * buildSeekBarState returns null.
     */
    private fun bindPlayable(playable: IPlayable?) {

        if (playable != null) {

            currentPlayable = playable

            player.scheduleOnPlayer {

                dispatchSeekBarState(
                    buildSeekBarState(
                        updateType = UpdateSeekBarType.INIT
                    ) ?: return@scheduleOnPlayer
                )
            }
        }
    }

    private fun refreshPlaybackTime() {

        // Off-page instances skip time updates and keep whatever off-page values were last built.
        if (isCurrentPosition().not()) return

        dispatchSeekBarState(
            buildSeekBarState(
                updateType = UpdateSeekBarType.PLAYBACK_TIME_CHANGED
            ) ?: return
        )
    }

    private fun refreshLoadState() {

        if (isCurrentPosition().not()) return

        dispatchSeekBarState(
            buildSeekBarState(
                updateType = UpdateSeekBarType.LOAD_STATE_CHANGED
            ) ?: return
        )
    }

    private fun refreshLabelInfo(playable: IPlayable) {

        // 保证 playable 和当前状态匹配
        if (currentPlayable != playable) return

        dispatchSeekBarState(
            buildSeekBarState(
                updateType = UpdateSeekBarType.LABEL_INFO_CHANGED
            ) ?: return
        )
    }

    /**
     * Unlike the time and load refreshes, this one has no page check and runs on the player, so
     * every page rebuilds on an entitlement change.
     */
    private fun refreshEntitlement() {

        player.scheduleOnPlayer {

            dispatchSeekBarState(
                buildSeekBarState(
                    updateType = UpdateSeekBarType.ENTITLEMENT_CHANGED
                ) ?: return@scheduleOnPlayer
            )
        }
    }

    private fun buildSeekBarState(updateType: UpdateSeekBarType): SeekBarViewData? {

        val playable = currentPlayable ?: return null

        val trackPlayable = playable as? TrackPlayable
        // Only a TrackPlayable supplies a preview range; any other playable gets null markers.
        val chorusRange = trackPlayable?.track?.preview

        // Markers, seekBarType and seekable all depend on PlaybackEntitlement.isPreview. The
        // positional values come from computeProgress, getStartProgress and isChorusEnabled, and
        // these read the player only on the current page.
        return SeekBarViewData(
            updateType = updateType,
            positionMs = playable.playDuration.toLong(),
            seekBarType = getSeekBarType(playable),
            seekable = PlaybackEntitlement.isPreview(playable),
            startMarker = createPreviewMarker(playable, chorusRange?.start),
            endMarker = createPreviewMarker(playable, chorusRange?.getEnd()),
            draggable = true,
            // 进度在这里都统一成 0-1
            startProgress = computeProgress(playable),
            endProgress = getStartProgress(playable),
            animated = isChorusEnabled()
        )
    }

    private fun isCurrentPosition(): Boolean {

        // With no provider set, the result is null rather than CURRENT, so every page-dependent
        // value falls back to its default.
        return playablePositionProvider?.invoke() == PlayablePosition.CURRENT
    }

    /**
     * 进度在这里都统一成 0-1
     */
    private fun computeProgress(playable: IPlayable): Float {
        val isCurrentPosition = isCurrentPosition()

        // For example, playDuration 200000 and a play start time of 30000 give startFactor 0.15.
        // On the current page, a preview with getVideoHeight 20000 gives 0.1, which is raised to
        // 0.15. A non-preview keeps 0.1, and an off-page instance returns 0.15.
        return playable.playDuration.toFloat().let { videoWidth ->

            // 播放开始的地方存储的是毫秒数
            val startFactor = PlaybackEntitlement.getPlayStartTime(playable)
                .toFloat() / videoWidth

            if (isCurrentPosition) {

                if (PlaybackEntitlement.isPreview(playable)) {

                    (player.getVideoHeight() / videoWidth).coerceAtLeast(startFactor)

                } else {

                    player.getVideoHeight() / videoWidth
                }

            } else {

                startFactor
            }
        }
    }

    private fun getStartProgress(playable: IPlayable): Float {

        // For example, a buffered position of 50000 over playDuration 200000 gives 0.25, and a
        // null buffered position counts as 0.
        return if (isCurrentPosition()) {

            (player.getBufferedPosition() ?: 0L) / playable.playDuration.toFloat()

        } else {

            0f
        }
    }

    private fun isChorusEnabled(): Boolean {

        return if (isCurrentPosition()) {

            // The animated flag follows the player's loading flag on the current page only.
            player.isLoading()

        } else {

            false
        }
    }

    private fun createPreviewMarker(playable: IPlayable, time: Long?): SeekBarDrawParams? {

        // A null time or a non-preview playable gets no marker.
        if (time == null) return null

        if (PlaybackEntitlement.isPreview(playable).not()) return null

        // Each call builds a new white, anti-aliased fill Paint for a rectangle whose sides both
        // use the progress-height dimension.
        return SeekBarDrawParams(
            isCircle = false,
            radiusDp = null,
            paint = Paint().apply {
                style = Paint.Style.FILL
                color = getColor2(PlayingResources.color.common_white)
                isAntiAlias = true
            },
            rectWidth = dimensionPixelSize(PlayingResources.dimen.playing_seek_bar_progress_height),
            rectHeight = dimensionPixelSize(PlayingResources.dimen.playing_seek_bar_progress_height),
            timestamp = time
        )
    }

    /**
     * 获取进度条类型
     */
    private fun getSeekBarType(playable: IPlayable): SeekBarType {

        return when {
            PlaybackEntitlement.isPreview(playable) -> SeekBarType.SHOW_CHORUS_START_AND_END_POINT
            else -> SeekBarType.DO_NOT_SHOW_CHORUS_START_AND_END_POINT
        }
    }

    private fun dispatchSeekBarState(state: SeekBarViewData) {
        seekBarStateData.setValue(state)
    }

    /**
     * A release seeks by factor, while a commit seeks by progress; both run on the player.
     */
    override fun onSeekRelease(progress: Float, factor: Float, duration: Long) {

        player.scheduleOnPlayer {

            seekToFraction(factor, duration)
        }
    }

    override fun onSeekCommit(progress: Float, duration: Long) {

        player.scheduleOnPlayer {

            seekToFraction(progress, duration)
        }
    }

    /**
     * 处理VIP Seek
     */
    private fun seekToFraction(progress: Float, duration: Long) {

        // The product is truncated, so a duration of 180000 at 0.5 seeks to 90000.
        val seekTime = (duration * progress).toLong()

        PlaybackEntitlement.seekToTimeAndJudgeVip(
            player,
            seekTime,
            false,
            {

                // The callback's PlayableChange is posted for the view to show the VIP dialog.
                vipDialogData.setValue(it)
            }
        )
    }

    fun onVipDialogResult(data: PrevPlayingState) {

        // Only an explicit true resumes; false or null leaves the player as it is.
        if (data.getPrevPlaying() != true) return

        player.scheduleOnPlayer {

            it.setPlayableSource(AutoPlayMode.AutoPlayVariantTwentyOne)
        }
    }

    override fun onCleared() {

        // Reading queueListener here creates the observer if it was never created, so the remove
        // call always gets an object.
        player.removePlaybackListener(listener = queueListener)
        EntitlementServices.getEntitlementManager()?.removeListener(entitlementListener)

        super.onCleared()
    }

    /**
     * The delegate is taken from playerLazy when this property initializes, so it must stay
     * declared after playerLazy; placed earlier, that field would still be null.
     */
    private val player by playerLazy

    /**
     * The same ordering applies here: queueListenerLazy must already be initialized before this
     * line runs.
     */
    private val queueListener by queueListenerLazy
}
