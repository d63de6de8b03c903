/*
 * Creates a TrackDownloader for track downloads and hands it three pre-download checkers; any
 * other Downloadable yields null.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.playing.mobiledata.DownloadMobileGuard
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource

/**
 * 下载检测工厂
 * 根据Download type创建不同的下载检测工厂
 */
object DownloadInterceptorFactory {
    /**
     * Built once on first use, so every TrackDownloader created here shares this list and these
     * checker instances.
     */
    private val handlers by lazy {
        listOf(
            // 移动网路下载
            MobileNetworkDownloadChecker(DownloadMobileGuard()),
            // 歌曲状态check
            TrackStatusChecker(),
            // 权益天花板
            EntitlementChecker()
        )
    }

    fun createHandler(downloadable: Downloadable): DownloadProgressSource? {
        return if (downloadable is DownloadableTrack) {
            TrackDownloader(getHandlers())
        } else {
            // Non-track downloads get no progress source, so callers must handle null.
            null
        }
    }

    @JvmName("handlerList")
    private fun getHandlers(): List<TrackDownloader.Interceptor> {
        return handlers
    }
}
