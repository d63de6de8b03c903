/*
 * Watches playback duration updates and emits a guide event when a preview track on the current
 * page reaches the middle of its preview clip. setPlayablePositionProvider must be called first,
 * because it stores the page-position check and registers the listener, which onCleared removes.
 * Logged-out users are limited per day by the stored date and count, and the presenter increments
 * the count after each shown dialog.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.player.entitlement.PlaybackEntitlement
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import java.text.SimpleDateFormat
import java.util.Locale

class VipGuideViewModel: BaseViewModel() {

    private var playablePositionProvider: (() -> PlayablePosition)? = null
    private val player = PlayerController
    private val playerListener = object : PlayQueueObserver {
        override fun onPlayableDurationChanged(playable: IPlayable, time: Long) {
            checkShowGuide(playable, time)
        }
    }

    val guideState = MainThreadLiveData<PlayableChange>()

    fun setPlayablePositionProvider(getPlayablePosition: () -> PlayablePosition) {
        playablePositionProvider = getPlayablePosition
        // Registering here rather than at construction means duration updates are handled only
        // once a provider exists.
        player.setPlaybackListener(playerListener)
    }

    private fun checkShowGuide(playable: IPlayable, position: Long) {
        // A null provider also returns early, so no event fires before setPlayablePositionProvider
        // has been called.
        if (playablePositionProvider?.invoke() != PlayablePosition.CURRENT) {
            return
        }

        if (!PlaybackEntitlement.isPreview(playable)) {
            return
        }

        // The guide is triggered only around the middle of the preview clip.
        ((playable as? TrackPlayable)?.track?.preview)?.apply {
            val midTime = (start + getEnd()) / 2

            val tolerance = 50L
            val previewLoadTime = 250L
            // The window is midTime plus or minus 300, with the lower bound inclusive and the
            // upper bound exclusive: with start 10000 and end 40000, midTime is 25000, and
            // positions from 24700 to 25299 pass.
            if (midTime - previewLoadTime - tolerance > position ||
                midTime + previewLoadTime + tolerance <= position) {
                return
            }

            if (canShowToday()) {
                guideState.update(PlayableChange(playable = playable, isPrevPlaying = null))
            }
        }
    }

    // Resets the popup counter on a new day and checks it against the daily maximum.
    private fun canShowToday(): Boolean {
        if (AccountManager.isLoggedIn()) {
            return true
        }
        // A fixed locale keeps the stored string format stable, and the day boundary follows the
        // default time zone of SimpleDateFormat.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(
            System.currentTimeMillis()
        )
        val lastShowDate = LastAutoPopupShowDateConfig.resolveValue()
        // On a new day the count is reset to 0 and the guide is allowed without checking the
        // maximum.
        if (today != lastShowDate) {
            LastAutoPopupShowDateConfig.updateValue(today)
            LastAutoPopupCountConfig.updateValue(0)
        } else {
            val lastCount = LastAutoPopupCountConfig.resolveValue()
            val maxCount = VipMaxPopupCountConfig.resolveValue()
            // With a maximum of 4, counts 0 to 3 allow a popup and a count of 4 blocks it.
            if (lastCount >= maxCount) {
                return false
            }
        }
        return true
    }

    override fun onCleared() {
        // Unregisters the listener so PlayerController stops calling into a cleared view model.
        player.removePlaybackListener(playerListener)
        super.onCleared()
    }
}
