/*
 * Loads a track's complete info from the track repository, then prefetches its full-screen cover
 * image into the image cache, logging each outcome. Both steps run in the background:
 * downloadMetadata returns at once and results are only logged. Each subscription is added to one
 * CompositeDisposable owned by the instance.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.play_page.track.cover.CoverImageUrls
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.FrescoUtils
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class TrackMetaDownloader {
    private val disposables = CompositeDisposable()

    fun downloadMetadata(track: Track?) {
        // A null track, or no registered TrackRepository plugin, makes this call do nothing.
        if (track == null) return
        getTrackRepo()?.loadCompleteTrackInfo(track.id)?.subscribe({
            // Each log site checks the level first and initialises LazyLogger on demand, so
            // nothing is formatted when that level is filtered out.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.i(LazyLogger.formatTag(TAG), "downloadLyricsAndAlbumCover success")
            }
            // The cover prefetch starts only after the complete info has loaded, and it uses the
            // loaded track rather than the one passed in.
            prefetchCoverImage(it)
        }, {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                // The throwable is null-checked so that the log call without a cause is used when
                // none is given.
                if (it == null) {
                    ALog.e(LazyLogger.formatTag(TAG), "downloadLyricsAndAlbumCover() failed")
                } else {
                    ALog.e(LazyLogger.formatTag(TAG), "downloadLyricsAndAlbumCover() failed", it)
                }
            }
        })?.addTo(disposables)
    }

    private fun getTrackRepo() = UserPluginStore.getPlugin(TrackRepository::class.java)

    /**
     *  下载封面图
     */
    private fun prefetchCoverImage(
        track: Track
    ) {
        val albumPic = CoverImageUrls.getFullScreenImageUrl(track)
        // An empty full-screen URL means no prefetch; it is logged as an error and the method
        // returns.
        if (albumPic.isEmpty()) {
            val tag = LazyLogger.formatTag(TAG)
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                ALog.e(tag, "handleTrackLoadComplete(), albumPic is not valid: $albumPic")
            }
            return
        }
        // 缓存封面图
        FrescoUtils.prefetchCompletable(albumPic)
            .subscribe({
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    ALog.i(LazyLogger.formatTag(TAG), "handleTrackLoadComplete(), prefetchImage success")
                }
            }, {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.init()
                    }
                    if (it == null) {
                        ALog.e(LazyLogger.formatTag(TAG), "handleTrackLoadComplete(), prefetchImage failed")
                    } else {
                        ALog.e(LazyLogger.formatTag(TAG), "handleTrackLoadComplete(), prefetchImage failed", it)
                    }
                }
            }).addTo(disposables)
    }

    companion object {
        /**
         * Tag passed through LazyLogger.formatTag for every log line of this class.
         */
        val TAG = "TrackMetaDownloader"
    }
}
