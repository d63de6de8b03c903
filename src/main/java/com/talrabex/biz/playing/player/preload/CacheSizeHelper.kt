/*
 * Finds the video info for the given quality and returns the engine's cached size for that file's
 * hash.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.quality.Quality
import com.ss.ttvideoengine.TTVideoEngine

/**
 * 获取Quality文件缓存的大小
 */
fun TrackPlayable.getCachedSize(quality: Quality): Long {
	// 判断是否缓存，获取缓存的进度
	val videoInfoList = track.playerInfo?.getVideoModel()?.videoRef?.videoInfoList
	val videoInfo = videoInfoList?.firstOrNull { it.mQuality == quality.serverKey }
	// Missing player info, no matching quality or no cache entry all give 0.
	return if (videoInfo != null) {
		val cacheInfo = TTVideoEngine.getCacheInfo(videoInfo.mFileHash)
		cacheInfo?.mCacheSizeFromZero ?: 0
	} else {
		0
	}
}
