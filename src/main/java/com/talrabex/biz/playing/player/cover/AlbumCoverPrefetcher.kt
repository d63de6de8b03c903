/*
 * Warms the image cache with full-screen album covers whenever the play queue reports an added
 * playable. onCreate registers a queue observer with the player service. Each added playable
 * triggers a prefetch for itself and for the service's next and current playables. Items that are
 * not a TrackPlayable, or that have an empty cover URL, are skipped. Every prefetch subscription
 * goes into a CompositeDisposable, which onDestroy clears after unregistering the observer; the
 * success and error handlers only log.
 */
package com.talrabex.biz.playing.player.cover

import com.talrabex.biz.playing.play_page.track.cover.CoverImageUrls
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.image.ImageCache
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class AlbumCoverPrefetcher : PlayerServiceProvider(), PlayerCoverService {

    /**
     * Kept in a field because registration and removal need the same object; null playables are
     * ignored.
     */
    private val trackPlayerListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            playable?.let { prefetchCovers(it) }
        }
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(bid: String) {
        // The provider's own onCreate runs first, before the player service is queried for
        // registration.
        super<PlayerServiceProvider>.onCreate(bid)
        getPlayerService()?.addPlaybackListener(trackPlayerListener)
    }

    private fun prefetchCovers(playable: IPlayable) {
        // Either lookup yields null when the service is unavailable, and prefetchAlbumCover drops
        // nulls. The same playable is not deduplicated, so one cover can be requested more than
        // once.
        val prevTrack = getPlayerService()?.getCurrentPlayable()
        val nextTrack = getPlayerService()?.getNextPlayable()

        // prefetch current, next and previous
        prefetchAlbumCover(playable)
        prefetchAlbumCover(nextTrack)
        prefetchAlbumCover(prevTrack)
    }

    /**
     * 预请求Track的封面
     */
    private fun prefetchAlbumCover(playable: IPlayable?) {
        // Only a TrackPlayable exposes a track from which to build the cover URL; anything else,
        // including null, returns here.
        val trackPlayable = playable as? TrackPlayable ?: return
        val albumPic = CoverImageUrls.getFullScreenImageUrl(trackPlayable.track)
        if (albumPic.isEmpty()) {
            val logger = LazyLogger
            val tag = logger.formatTag("CoverPlugin")
            // The message is written only when the configured level admits ERROR, and the logger
            // is initialized lazily before its first write.
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.e(logger.formatTag(tag), "prefetchAlbumCoverImage(), albumPic is not valid: $albumPic")
            }
            return
        }

        // prefetch album picture
        ImageCache.prefetchCompletable(albumPic).subscribe(
            PrefetchSuccessAction(trackPlayable, albumPic),
            PrefetchErrorConsumer(trackPlayable, albumPic)
        ).addTo(disposables)
    }

    override fun onDestroy() {
        // Removes the same listener instance that onCreate registered.
        getPlayerService()?.removePlaybackListener(trackPlayerListener)
        // clear() disposes in-flight prefetches but leaves the container reusable, unlike
        // dispose().
        disposables.clear()
        super<PlayerServiceProvider>.onDestroy()
    }

    /**
     * Completion callback for one prefetch; it captures the playable and URL only to log them at
     * info level.
     */
    class PrefetchSuccessAction(
        private val trackPlayable: TrackPlayable,
        private val albumPic: String
    ) : Action {
        override fun run() {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.i(
                    logger.formatTag("CoverPlugin"),
                    "prefetchAlbumCoverImage(), $trackPlayable, prefetchImage $albumPic, success"
                )
            }
        }
    }

    /**
     * Error callback; accept forwards to onPrefetchFailed, which also takes null and then logs
     * without a throwable.
     */
    class PrefetchErrorConsumer(
        private val trackPlayable: TrackPlayable,
        private val albumPic: String
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onPrefetchFailed(t)
        }

        fun onPrefetchFailed(e: Throwable?) {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                if (e == null) {
                    ALog.e(
                        logger.formatTag("CoverPlugin"),
                        "prefetchAlbumCoverImage(), $trackPlayable, prefetchImage $albumPic, failed"
                    )
                } else {
                    ALog.e(
                        logger.formatTag("CoverPlugin"),
                        "prefetchAlbumCoverImage(), $trackPlayable, prefetchImage $albumPic, failed",
                        e
                    )
                }
            }
        }
    }

    companion object
}
