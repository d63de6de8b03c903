/*
 * Builds media-style playback notifications for PlayerService and keeps a scaled cover image for
 * them. createNotification assembles a fresh builder on each call from a NotificationParams
 * snapshot. It adds prev, play/pause and next actions, plus collect when logged in, and each
 * action's PendingIntent routes back to PlayerService with a numeric command extra. The same call
 * may start an asynchronous cover prefetch. On success the bitmap is stored in coverBitmap,
 * needsCoverUpdate is cleared and the CoverUpdateListener is told, so the image shows only in
 * notifications built afterwards. markCoverNeedsUpdate re-arms loading and cancelCoverLoad drops a
 * load in flight.
 */
package com.talrabex.biz.playing.player.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerService
import com.talrabex.biz.playing.player.notification.strategy.NotificationStrategy
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.image.ImageCache
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ScreenUtil
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.math.min

class PlayingNotificationFactory(
    private val mContext: Context,
    private val mOnBitmapUpdatedListener: CoverUpdateListener,
    private val sessionToken: MediaSessionCompat.Token?,
    private val mStrategy: NotificationStrategy,
) {
    /**
     * Receives the playable whose cover just finished loading; it is called from the load success
     * path after coverBitmap has been replaced.
     */
    interface CoverUpdateListener {
        fun onCoverUpdated(playable: IPlayable?)
    }

    companion object {
        /**
         * Edge length in pixels that covers are scaled down to: the smaller of a third of the
         * screen width and 300. A 1080-pixel-wide screen gives min(360, 300) = 300, and a
         * 720-pixel one gives 240.
         */
        val maxCoverSize = min(ScreenUtil.getScreenWidth() / 3, 300)
    }

    /**
     * Last successfully loaded cover, null until the first load succeeds; it is kept across calls
     * and reused for every notification until replaced.
     */
    private var coverBitmap: Bitmap? = null
    /**
     * Subscription of the current cover prefetch; maybeLoadCover disposes it before storing the
     * next one.
     */
    private var coverDisposable: Disposable? = null
    /**
     * Gate for maybeLoadCover. It starts true so the first notification triggers a load, is
     * cleared only after a successful load, and is set again by markCoverNeedsUpdate. A failed or
     * cancelled load leaves it true, so the next createNotification retries.
     */
    private var needsCoverUpdate = true

    /**
     * Each action has its own Intent to PlayerService, and these Intents differ only in the
     * command_from_notification extra; the matching request codes below keep them apart as
     * PendingIntents.
     */
    private val prevIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 1)
    }

    private val nextIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 2)
    }

    private val pauseIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 3)
    }

    private val collectIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 5)
    }

    private val updateIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 6)
    }

    private val contentIntent: Intent = Intent(mContext, PlayerService::class.java).apply {
        putExtra("command_from_notification", 7)
    }

    init {
        NotificationCompat.Builder(mContext, "PLAY_SERVICE").apply {
            setShowWhen(false)
            setSmallIcon(R.drawable.playing_ic_notification)
            setSound(null)
            setOngoing(false)
            setVisibility(1)
            applyContentIntent(builder = this)
        }
    }

    /**
     * Intent equality ignores extras, so each PendingIntent uses a distinct request code equal to
     * its command value. With a shared code, FLAG_UPDATE_CURRENT would resolve them to one
     * PendingIntent whose extras are overwritten by whichever was created last.
     */
    private fun updatePendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 6, updateIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    private fun collectPendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 5, collectIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    private fun prevPendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 1, prevIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    private fun nextPendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 2, nextIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    private fun pausePendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 3, pauseIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    private fun contentPendingIntent(): PendingIntent = PendingIntent.getService(
        mContext, 7, contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    /**
     * Null-tolerant helper that attaches the tap intent; createNotification calls it as the last
     * builder step.
     */
    private fun applyContentIntent(builder: NotificationCompat.Builder?) {
        builder?.setContentIntent(contentPendingIntent())
    }

    /**
     * Exposes the shared cover, which may be null; createNotification also skips it once it is
     * recycled.
     */
    fun getCoverBitmap(): Bitmap? = coverBitmap

    fun markCoverNeedsUpdate() {
        needsCoverUpdate = true
    }

    /**
     * Returns null instead of throwing: any Exception while reading the track or building is
     * reported to ApmReporter. A new builder is made per call, so nothing from earlier
     * notifications carries over except coverBitmap.
     */
    fun createNotification(params: NotificationParams): Notification? {
        val logger = LazyLogger
        // Logging here follows one pattern: check the level, initialize the logger on first use,
        // then write through ALog under the tag_notification tag.
        if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
            if (!logger.isInitialized()) {
                logger.initialize()
            }
            ALog.i(
                logger.buildTag("tag_notification"),
                "PlayingNotificationFactory-> getNotificationForTrack(), params: $params"
            )
        }
        try {
            val track = params.playable.track
            val visibility = params.visibility
            val builder = NotificationCompat.Builder(mContext, "PLAY_SERVICE")
            with(builder) {
                setShowWhen(false)
                setSmallIcon(R.drawable.playing_ic_notification)
                setSound(null)
                setOngoing(false)
                setVisibility(visibility)
                // Actions are added in a fixed order (prev at index 0, play/pause at 1, next at 2,
                // collect at 3), which the compact-view indices below depend on.
                setPrevAction(this, params.canSkipPrevious)
                setPlayPauseAction(this, params.canPlayOrPause, params.playing)
                setNextAction(this, params.canSkipNext)
                // Without login no collect action is added, leaving three actions.
                if (params.isLogin) {
                    setCollectAction(this, params.isCollected)
                }
                setContentTitle(track.name as CharSequence?)
                setContentText(track.getAllArtistName() as CharSequence?)
                setSubText(track.album.name as CharSequence?)
                // Dismissing the notification sends command value 6 to PlayerService through this
                // delete intent.
                setDeleteIntent(updatePendingIntent())
                // Compact view shows indices 0, 1 and 2, that is prev, play/pause and next;
                // collect appears only in the expanded view.
                setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(sessionToken)
                )
                // The previously loaded cover is used here; a recycled bitmap is left out, giving
                // a notification without a large icon.
                coverBitmap?.takeIf { !it.isRecycled }
                    ?.also { bitmap -> setLargeIcon(bitmap) }
                setGroup("player_service")
                // Called after the large icon is chosen, so a load started here never affects this
                // notification; its result reaches later ones through the listener.
                maybeLoadCover(params.playable)
                applyContentIntent(builder = this)
            }
            return builder.build()
        } catch (error: Exception) {
            ApmReporter.catchException(error, "getNotification")
            return null
        }
    }

    /**
     * A disabled state keeps the action and its PendingIntent and only swaps the icon, so action
     * indices stay stable.
     */
    private fun setPrevAction(builder: NotificationCompat.Builder, canSkipPrevious: Boolean) {
        builder.addAction(
            if (canSkipPrevious) R.drawable.playing_notification_prev
            else R.drawable.playing_notification_prev_disabled, "Previous", prevPendingIntent()
        )
    }

    /**
     * Disabled wins over playing. Otherwise the pause icon shows while playing and the play icon
     * while paused; the title and intent are the same in every case.
     */
    private fun setPlayPauseAction(
        builder: NotificationCompat.Builder,
        canPlayOrPause: Boolean,
        playing: Boolean,
    ) {
        builder.addAction(
            if (canPlayOrPause) {
                if (playing) R.drawable.playing_notification_pause
                else R.drawable.playing_notification_play
            } else {
                R.drawable.playing_notification_play_disabled
            }, "Pause", pausePendingIntent()
        )
    }

    private fun setNextAction(builder: NotificationCompat.Builder, canSkipNext: Boolean) {
        builder.addAction(
            if (canSkipNext) R.drawable.playing_notification_next
            else R.drawable.playing_notification_next_disabled, "Next", nextPendingIntent()
        )
    }

    private fun setCollectAction(builder: NotificationCompat.Builder, isCollected: Boolean) {
        builder.addAction(
            getCollectIcon(isCollected), "Collect", collectPendingIntent()
        )
    }

    private fun getCollectIcon(isCollected: Boolean): Int {
        return if (isCollected) R.drawable.playing_notification_collect
        else R.drawable.playing_notification_uncollect
    }

    /**
     * Does nothing when no update is pending or the playable's notificationCoverUrl is null or
     * empty. Otherwise it disposes any earlier prefetch so only the newest load can set
     * coverBitmap. It then routes success to onCoverLoadSuccess and errors to
     * PrefetchErrorHandler.
     */
    private fun maybeLoadCover(playable: IPlayable) {
        if (!needsCoverUpdate) return
        playable.notificationCoverUrl?.let { url ->
            if (url.isEmpty()) return@let
            coverDisposable?.dispose()
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.i(
                    logger.buildTag("tag_notification"),
                    "PlayingNotificationFactory-> maybeLoadAndUpdateCover(), prefetchImage, url $url, playable: $playable"
                )
            }
            coverDisposable = ImageCache.prefetchBitmap(
                uri = url,
                processor = BitmapTransformer()
            ).subscribe(
                { cover -> onCoverLoadSuccess(playable, cover) },
                PrefetchErrorHandler(url = url, playable = playable)
            )
        }
    }

    /**
     * Resizes fetched covers. If either side exceeds maxCoverSize, the bitmap is scaled without
     * filtering to a square of that size, ignoring aspect ratio: 600x400 with a 300 limit becomes
     * 300x300. Smaller ones, such as 200x150, keep their size and are copied as mutable ARGB_8888.
     */
    class BitmapTransformer : ImageCache.BitmapProcessor {
        override fun process(bitmap: Bitmap): Bitmap {
            return if (bitmap.width > maxCoverSize || bitmap.height > maxCoverSize) {
                Bitmap.createScaledBitmap(bitmap, maxCoverSize, maxCoverSize, false)
            } else {
                bitmap.copy(Bitmap.Config.ARGB_8888, true)
            }
        }
    }

    /**
     * Stores the bitmap, clears needsCoverUpdate and then notifies the listener, in that order. If
     * the listener throws, the exception is reported and logged, but the flag stays cleared, so no
     * reload follows until markCoverNeedsUpdate.
     */
    private fun onCoverLoadSuccess(playable: IPlayable, bitmap: Bitmap) {
        try {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.i(
                    logger.buildTag("tag_notification"),
                    "PlayingNotificationFactory-> onCoverLoadSuccess(), fresco bitmap info:  isRecycled: ${bitmap.isRecycled}, size: ${bitmap.width} x ${bitmap.height}"
                )
            }
            coverBitmap = bitmap
            if (logger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.i(
                    logger.buildTag("tag_notification"),
                    "PlayingNotificationFactory-> onCoverLoadSuccess(), mBitmap info: cover size:  ${coverBitmap?.width} x ${coverBitmap?.height}"
                )
            }
            coverBitmap?.also {
                needsCoverUpdate = false
                mOnBitmapUpdatedListener.onCoverUpdated(playable)
            }
        } catch (error: Exception) {
            ApmReporter.catchException(error)
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                ALog.e(
                    logger.buildTag("tag_notification"),
                    "PlayingNotificationFactory-> onCoverLoadSuccess(), update bitmap failed, playable: $playable",
                    error
                )
            }
        }
    }

    /**
     * Only logs the failure. It leaves coverBitmap and needsCoverUpdate alone, so the old cover
     * stays and the next createNotification tries again. A null throwable is logged without a
     * stack trace.
     */
    private class PrefetchErrorHandler(
        private val url: String,
        private val playable: IPlayable,
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            val logger = LazyLogger
            if (logger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!logger.isInitialized()) {
                    logger.initialize()
                }
                if (t == null) {
                    ALog.e(
                        logger.buildTag("tag_notification"),
                        "PlayingNotificationFactory-> maybeLoadAndUpdateCover(), prefetch cover failed, url: $url, playable: ${playable.toString()}"
                    )
                } else {
                    ALog.e(
                        logger.buildTag("tag_notification"),
                        "PlayingNotificationFactory-> maybeLoadAndUpdateCover(), prefetch cover failed, url: $url, playable: ${playable.toString()}",
                        t
                    )
                }
            }
        }

    }

    /**
     * Stops the current prefetch without touching needsCoverUpdate or coverBitmap, so a later
     * createNotification starts a new load if one is still pending.
     */
    fun cancelCoverLoad() {
        coverDisposable?.dispose()
        coverDisposable = null
    }

    /**
     * Snapshot of everything one notification shows, with value equality over all eight fields.
     */
    class NotificationParams(
        val playable: TrackPlayable,
        val playing: Boolean,
        val canSkipPrevious: Boolean,
        val canSkipNext: Boolean,
        val canPlayOrPause: Boolean,
        val isCollected: Boolean,
        val isLogin: Boolean,
        val visibility: Int,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationParams) return false
            return playable == other.playable &&
                playing == other.playing &&
                canSkipPrevious == other.canSkipPrevious &&
                canSkipNext == other.canSkipNext &&
                canPlayOrPause == other.canPlayOrPause &&
                isCollected == other.isCollected &&
                isLogin == other.isLogin &&
                visibility == other.visibility
        }

        /**
         * Combines the fields with the multiply-by-31 scheme, booleans counting as 1 or 0 and
         * visibility added as is. Params that are equal by equals always hash alike, since both
         * methods use the same fields.
         */
        override fun hashCode(): Int {
            var result = playable.hashCode()
            result = 31 * result + (if (playing) 1 else 0)
            result = 31 * result + (if (canSkipPrevious) 1 else 0)
            result = 31 * result + (if (canSkipNext) 1 else 0)
            result = 31 * result + (if (canPlayOrPause) 1 else 0)
            result = 31 * result + (if (isCollected) 1 else 0)
            result = 31 * result + (if (isLogin) 1 else 0)
            result = 31 * result + visibility
            return result
        }

        override fun toString(): String {
            return "GetNotificationParams(playable=$playable, playing=$playing, canSkipPrevious=$canSkipPrevious, canSkipNext=$canSkipNext, canPlayOrPause=$canPlayOrPause, isCollected=$isCollected, isLogin=$isLogin, visibility=$visibility)"
        }

    }
}
