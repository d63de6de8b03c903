/*
 * Decides what the player does for each queue and track case that PlayClickHandler dispatches to.
 * Each override reports its outcome through the inherited emitter, which may be null. The
 * synchronous cases send true and then complete. The others subscribe to
 * changePlaySourceAndOpenPlayPage with a mode named after the case, forward its value, error and
 * completion, and keep the subscription in disposables. Every override first asks PatchProxy with
 * the shared changeRedirect and its own index, and does nothing further when the proxy reports
 * isSupported.
 */
package com.talrabex.biz.comment.playondemand

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.play.PlayClickHandler
import com.talrabex.biz.playing.play.PlayStateListener
import com.talrabex.biz.playing.play.PlayTimeListener
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * Adds no state of its own: the controller, play source, click type and listeners all go to
 * PlayClickHandler, whose members the overrides use.
 */
class PlayOnDemandHandler(playerController: PlayerController,
                          playSource: PlaySource,
                          type: ClickType?,
                          sceneName: String?,
                          playStateListener: PlayStateListener?,
                          playTimeListener: PlayTimeListener?
) : PlayClickHandler(playerController, playSource, type, sceneName, playStateListener, playTimeListener) {
    override fun onPlayInCurrentQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 921).isSupported) {
            return
        }

        // A missing click type ends the stream with an IllegalArgumentException, so the caller
        // still receives a terminal event.
        if (clickType == null) {
            emitter?.onError(IllegalArgumentException("click type 为空"))
            return
        }

        // PLAY and PLAY_OR_PAUSE act on the controller directly and finish at once. REPLAY goes
        // through a new play source in Replay mode. Any other click type sends no event to the
        // emitter.
        when (clickType) {
            ClickType.PLAY -> {
                playerController.setPlayableSource(AutoPlayMode.Play)
                openPlayPage()
                emitter?.onNext(true)
                emitter?.onComplete()
            }
            ClickType.PLAY_OR_PAUSE -> {
                if (playerController.isPaused()) {
                    playerController.pause()
                } else {
                    playerController.setPlayableSource(AutoPlayMode.Play)
                    openPlayPage()
                }
                emitter?.onNext(true)
                emitter?.onComplete()
            }
            ClickType.REPLAY -> {
                changePlaySourceAndOpenPlayPage(true, autoPlayMode = AutoPlayMode.Replay)
                        .subscribe(Consumer { result: Boolean -> emitter?.onNext(result) },
                                Consumer { e: Throwable -> emitter?.onError(e) },
                                Action { emitter?.onComplete() }
                        )
                        .addTo(disposables)
            }
            else -> {
            }
        }
    }

    override fun onPlayingTrackInCurrentQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 928).isSupported) {
            return
        }

        // The playable source is only switched to PlayingTrackInCurrentQueue while the player is
        // not paused, but the seek and the play page happen either way.
        if (playerController.isPaused().not()) {
            playerController.setPlayableSource(AutoPlayMode.PlayingTrackInCurrentQueue)
        }
        // A null startTimeMs leaves the position alone; a value such as 1500 is converted to a
        // Long and passed to seekTo as 1500.
        playSource.startTimeMs?.let {
            playerController.seekTo(it.toLong())
        }
        openPlayPage()
        emitter?.onNext(true)
        emitter?.onComplete()
    }

    override fun onNewTrackInCurrentQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 925).isSupported) {
            return
        }

        changePlaySourceAndOpenPlayPage(true, autoPlayMode = AutoPlayMode.NewTrackInCurrentQueue)
                .subscribe(Consumer { result: Boolean -> emitter?.onNext(result) },
                        Consumer { e: Throwable -> emitter?.onError(e) },
                        Action { emitter?.onComplete() }
                )
                .addTo(disposables)
    }

    override fun onPlayInNewQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 922).isSupported) {
            return
        }

        changePlaySourceAndOpenPlayPage(true, autoPlayMode = AutoPlayMode.PlayInNewQueue)
                .subscribe(Consumer { result: Boolean -> emitter?.onNext(result) },
                        Consumer { e: Throwable -> emitter?.onError(e) },
                        Action { emitter?.onComplete() }
                )
                .addTo(disposables)
    }

    override fun onPlayingTrackInNewQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 926).isSupported) {
            return
        }

        // Unlike the other calls to changePlaySourceAndOpenPlayPage here, this one passes false as
        // its first argument.
        changePlaySourceAndOpenPlayPage(false, autoPlayMode = AutoPlayMode.PlayingTrackInNewQueue)
                .subscribe(Consumer { result: Boolean -> emitter?.onNext(result) },
                        Consumer { e: Throwable -> emitter?.onError(e) },
                        Action { emitter?.onComplete() }
                )
                .addTo(disposables)
    }

    override fun onNewTrackInNewQueue() {
        if (PatchProxy.proxy(arrayOf<Any?>(),
                this, changeRedirect, false, 924).isSupported) {
            return
        }

        changePlaySourceAndOpenPlayPage(true, autoPlayMode = AutoPlayMode.NewTrackInNewQueue)
                .subscribe(Consumer { result: Boolean -> emitter?.onNext(result) },
                        Consumer { e: Throwable -> emitter?.onError(e) },
                        Action { emitter?.onComplete() }
                )
                .addTo(disposables)
    }

    /**
     * Fixed page name for this handler, independent of click type or scene.
     */
    override val pageName: String
        get() = "PlayOnDemandHandler"

    companion object {
        /**
         * Shared by all instances and read by every PatchProxy check in this class; it starts
         * null.
         */
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
