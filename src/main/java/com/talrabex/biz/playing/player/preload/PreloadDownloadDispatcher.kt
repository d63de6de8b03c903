/*
 * Forwards progress observation to the downloader the resolver picks, and turns unsupported items
 * into an error stream.
 */
package com.talrabex.biz.playing.player.preload

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource
import io.reactivex.Observable

class PreloadDownloadDispatcher : DownloadProgressSource {

	override fun observeProgress(downloadable: Downloadable): Observable<Pair<Float, String>> {
		val downloader = DownloaderResolver.resolve(downloadable)

		// An unsupported item gets an IllegalArgumentException, which is passed to a_2.a and then
		// emitted rather than thrown.
		return if (downloader == null) {
			val error = IllegalArgumentException("not support type: ${downloadable}")
			a_2.a(error)
			Observable.error(error)
		} else {
			downloader.observeProgress(downloadable)
		}
	}
}
