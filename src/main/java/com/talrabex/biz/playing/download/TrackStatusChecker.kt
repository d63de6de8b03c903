/*
 * Lets a download proceed only when isNormal holds for the track; otherwise it returns a
 * Completable that fails with TrackStatusError. The status is read when the method is called, not
 * on subscription.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.download.error.TrackStatusError
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.widget.track.isNormal
import io.reactivex.Completable

class TrackStatusChecker : TrackDownloader.Interceptor  {
    override fun onInterceptDownload(downloadable: DownloadableTrack): Completable {
        val trackStatusAllowed = downloadable.track.isNormal()
        // 歌曲不满足（药丸）
        return if (trackStatusAllowed) {
            Completable.complete()
        } else {
            Completable.error(TrackStatusError())
        }
    }
}
