/*
 * Registers a play queue observer with the player service on creation; when a queue load fails,
 * the error is converted and a no-more-recommendation toast appears only for sources that cannot
 * shuffle locally.
 */
package com.talrabex.biz.playing.player.event

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayQueueObserver

/**
 * Shows a toast when the play queue fails to load because no more recommendations are available.
 */
class PlayerEventHandler : PlayerServiceProvider(), PlayerEventService {
    private val listener = object : PlayQueueObserver {
        override fun onQueueLoadFailed(
            isShuffle: Boolean,
            playSource: PlaySource,
            error: Throwable
        ) {
            showNoMoreRecommendationError(isShuffle, playSource, error)
        }
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        // This registration follows the parent onCreate, and if getPlayerService returns null, the
        // observer is never added and no toast ever appears.
        getPlayerService()?.addPlaybackListener(listener)
    }

    private fun showNoMoreRecommendationError(
        isShuffle: Boolean,
        playSource: PlaySource,
        error: Throwable
    ) {
        // Only the converted error's code is checked, so failures that convert to any other code
        // show nothing.
        val lunaError = ErrorConverter.toLunaError(error)
        // 2100205: the server has no further recommendations for this source
        if (!playSource.canLocalShuffle() && lunaError.errorCode == 2100205) {
            ToastHelper.showToast(PlayingResources.string.playing_no_more_recommendation)
        }
    }
}
