/*
 * Builds the preload DownloadService: a DefaultDownloadManager fed by PreloadDownloadDispatcher,
 * with a PreloadQualityReporter attached as a listener.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.biz.playing.player.preload.tea.PreloadQualityReporter
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.EmptyDownloadManager

object PreloadDownloaderFactory {
	/**
	 * Each call creates a new manager and reporter; calls share nothing.
	 */
	fun createDownloader(): DownloadService {
		val downloader = DefaultDownloadManager(
			1,
			PreloadDownloadDispatcher(),
			EmptyDownloadManager(),
			listOf()
		)
		downloader.addListener(PreloadQualityReporter())
		return downloader
	}
}
