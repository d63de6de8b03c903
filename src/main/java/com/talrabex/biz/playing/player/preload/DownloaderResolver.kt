/*
 * Maps a download item to a progress source.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource

/**
 * 根据不同的DownloadTask，选择不同的Downloader
 */
object DownloaderResolver {
	fun resolve(downloadable: Downloadable): DownloadProgressSource? {
		// Only a PreloadTask gets a source, a new TrackPreloader on each call; any other item gets
		// null.
		return if (downloadable is PreloadTask) {
			TrackPreloader()
		} else {
			null
		}
	}
}
