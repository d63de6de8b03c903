/*
 * Turns a deep link intent into playback of one track and then opens a play page. The intent's
 * extras and query parameters are merged into one bundle. On the player's scheduler, the bundle's
 * track_id is wrapped in a TrackPlayable that carries the bundle's event context. Each emitted
 * playable is made current unless it already is. The result is then observed on the main thread,
 * and the controller navigates to the main or sub play page depending on whether the play tab is
 * showing. Errors go to IgnoreErrorConsumer, so nothing navigates, and the subscription is added
 * to the inherited disposables.
 */
package com.talrabex.biz.playing.navigation.deeplink

import com.talrabex.common.player.queue.api.currentPlayable
import android.content.Intent
import android.os.Bundle
import androidx.navigation.n
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.fillAudioEventContext
import com.talrabex.common.arch.playconvert.toPlayable
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.ext.subscribeOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ext.observeOnMain
import com.ss.android.agilelogger.ALog
import com.talrabex.biz.explore.playlist.IgnoreErrorConsumer
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

internal class PlayableDeepLinkHandler(navController: n) : BaseDeepLinkHandler(navController) {
    fun handleDeepLink(intent: Intent) {
        val deepLinkBundle = intent.getDeepLinkBundle()

        // The bundle is read once, and the same bundle builds the playable and becomes the
        // navigation arguments.
        player.scheduleOnPlayer {
            // step1: build playable
            deepLinkBundle
                .buildPlayable()
                // step2: subscribe on player
                .subscribeOnPlayer(player)
                // step3: play playable
                .doOnNext {
                    it.playPlayable()
                }
                // step4: jump to playPage
                .observeOnMain()
                .subscribe(
                    {
                        navigateToPlayPage(deepLinkBundle)
                    },
                    IgnoreErrorConsumer
                )
                .addTo(disposables)
        }
    }

    private fun Bundle.buildPlayable(): Observable<IPlayable> {
        val eventContext = getDeeplinkEventContext()
        val trackId = getString("track_id")

        val playable: Observable<TrackPlayable> = when {
            !trackId.isNullOrEmpty() -> {
                val track = Track().apply { id = trackId }
                Observable.just(track.toPlayable("", ContentSource.inserted))
            }
            else -> {
                // A null or empty track_id ends here, for example a link with no query and no
                // track_id extra, so playback and navigation are both skipped.
                Observable.error<TrackPlayable>(IllegalArgumentException("can not build playable. trackId: $trackId"))
            }
        }

        return playable.map {
            it.fillAudioEventContext(eventContext)
            it
        }
    }

    private fun IPlayable.playPlayable() {
        // An already current playable is left alone and not logged, but navigation still follows.
        if (player.currentPlayable == this) {
            return
        }

        // The index passed to setCurrentPlayable is whatever countPlayables returns for a one-item
        // list holding this playable.
        val index = player.countPlayables(listOf(this))
        player.setCurrentPlayable(playableId!!, index)
        player.setPlayableSource(AutoPlayMode.UserPlaySystemLink)

        val logger = LazyLogger
        // Logging runs only when the level is at or below INFO, and the logger is initialized
        // first if needed.
        if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!logger.isInitialized()) {
                logger.init()
            }
            ALog.i(
                logger.getTag("PlayableDeepLinkHandler"),
                "TrackDeepLinkHandler -> playDeepLinkPlayable(), index: $index"
            )
        }
    }

    private fun navigateToPlayPage(bundle: Bundle?) {
        if (isOnPlayTab()) {
            mNavController.navigate(R.id.playing_main_play_page, bundle)
        } else {
            mNavController.navigate(R.id.playing_sub_play_page, bundle)
        }
    }
}
