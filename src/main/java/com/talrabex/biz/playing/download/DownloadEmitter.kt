/*
 * Serves as the subscribe hook of the Observable built in TrackDownloader.observeProgress.
 * startTrack runs only after every interceptor has completed, and an interceptor error goes to the
 * subscriber instead.
 */
package com.talrabex.biz.playing.download

import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *  binds the emitter to the downloader and runs the interceptors before the download starts
 */
class DownloadEmitter(private val trackDownloader: TrackDownloader,
                      private val downloadable: Downloadable): ObservableOnSubscribe<Pair<Float, String>> {
    override fun subscribe(emitter: ObservableEmitter<Pair<Float, String>>) {
        trackDownloader.emitter = emitter
        // observeProgress lets only DownloadableTrack instances through, so this cast holds on
        // that path.
        trackDownloader.trackDownloadable = downloadable as DownloadableTrack
        trackDownloader.runInterceptors(
                trackDownloader.mInterceptors,
                downloadable,
                { trackDownloader.startTrack(downloadable) },
                { emitter.onError(it) }
        )
    }
}
