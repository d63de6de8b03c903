/*
 * Reacts to a play click according to whether the queue and track are current or new, reporting
 * results through the inherited emitter. In-place branches act on playerController directly, call
 * openPlayPage, then emit true and complete. Source-changing branches call
 * changePlaySourceAndOpenPlayPage with an AutoPlayMode for the case and forward its success, error
 * and completion to the emitter. Their subscriptions go into disposables, so disposing that
 * composite cancels them.
 */
package com.talrabex.biz.playing.play

import com.talrabex.biz.playing.ClickType
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.rxkotlin.addTo

class PlayWithConstraintHandler(
    playerController: PlayerController,
    playSource: PlaySource,
    type: ClickType?,
    pageTag: String?,
    playStateListener: PlayStateListener?,
    playTimeListener: PlayTimeListener?
) : PlayClickHandler(playerController, playSource, type, pageTag, playStateListener, playTimeListener) {
    override fun onPlayInCurrentQueue() {
        // Without a click type the stream fails immediately with IllegalArgumentException and
        // nothing touches the player.
        if (clickType == null) {
            emitter?.onError(IllegalArgumentException("click type 为空"))
            return
        }
        // Click types other than PLAY_OR_PAUSE, PLAY and REPLAY fall to the empty branch and emit
        // nothing.
        when (clickType) {
            ClickType.PLAY_OR_PAUSE -> {

                if (playerController.isPaused()) {
                     playerController.pause()
                }
                else {
                    // When not paused, the source is set with ClickPlayButton and the play page is
                    // opened.
                    playerController.setPlayableSource(AutoPlayMode.ClickPlayButton)
                    openPlayPage()
                }
                emitter?.onNext(true)
                emitter?.onComplete()
            }
            ClickType.PLAY -> {
                playerController.setPlayableSource(AutoPlayMode.ClickPlayButton)
                openPlayPage()
                emitter?.onNext(true)
                emitter?.onComplete()
            }
            ClickType.REPLAY -> {
                // Replay goes through a source change, so its result arrives asynchronously
                // instead of an immediate true.
                changePlaySourceAndOpenPlayPage(
                    true,
                    autoPlayMode = AutoPlayMode.Replay
                )
                    .subscribe({ success ->
                        emitter?.onNext(success)
                    }, { error -> emitter?.onError(error) }, { emitter?.onComplete() })
                    .addTo(this.disposables)
            }
            else -> {
            }
        }
    }

    override fun onPlayingTrackInCurrentQueue() {
        // The source is set only while not paused; seeking and opening the page happen in either
        // state.
        if (!playerController.isPaused()) {
            playerController.setPlayableSource(AutoPlayMode.PlayingTrackInCurrentQueue)
        }
        // seek
        playSource.startTimeMs?.toLong()?.let {
            playerController.seekTo(it)
        }
        openPlayPage()
        emitter?.onNext(true)
        emitter?.onComplete()
    }

    override fun onNewTrackInCurrentQueue() {
        changePlaySourceAndOpenPlayPage(
            true,
            autoPlayMode = AutoPlayMode.NewTrackInCurrentQueue
        )
            .subscribe({ success ->
                emitter?.onNext(success)
            }, { error -> emitter?.onError(error) }, { emitter?.onComplete() })
            .addTo(this.disposables)
    }

    override fun onPlayInNewQueue() {
        changePlaySourceAndOpenPlayPage(
            true,
            autoPlayMode = AutoPlayMode.PlayInNewQueue
        )
            .subscribe({ success ->
                emitter?.onNext(success)
            }, { error -> emitter?.onError(error) }, { emitter?.onComplete() })
            .addTo(this.disposables)
    }

    override fun onPlayingTrackInNewQueue() {
        // The only call here passing false as the first argument, paired with
        // PlayingTrackInNewQueue.
        changePlaySourceAndOpenPlayPage(
            false,
            autoPlayMode = AutoPlayMode.PlayingTrackInNewQueue
        )
            .subscribe({ success ->
                emitter?.onNext(success)
            }, { error -> emitter?.onError(error) }, { emitter?.onComplete() })
            .addTo(this.disposables)
    }

    /**
     * 新队列中播放当前 playable
     */
    override fun onNewTrackInNewQueue() {
        changePlaySourceAndOpenPlayPage(
            true,
            autoPlayMode = AutoPlayMode.NewTrackInNewQueue
        )
            .subscribe({ success ->
                emitter?.onNext(success)
            }, { error -> emitter?.onError(error) }, { emitter?.onComplete() })
            .addTo(this.disposables)
    }

    /**
     * Constant identifier string exposed through the inherited pageName property.
     */
    override val pageName: String
        get() = "PlayWithConstraintHandler"

}
