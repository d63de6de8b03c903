/*
 * Describes one preload job (its track, size and quality) and carries the job's result. It reads
 * and updates the track's player info and ignores any info that has expired.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.biz.playing.player.preload.tea.PreloadErrorType
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.download.BaseDownloadable
import com.talrabex.common.player.quality.Quality
import com.ss.ttvideoengine.model.VideoModel

class PreloadTask(
	/**
	 * 预缓存的内容信息
	 */
	val trackPlayable: TrackPlayable,
	/**
	 * 定义预加载的大小
	 */
	val preloadSize: Long,
	/**
	 * 预加载质量
	 */
	val preloadQuality: Quality
) : BaseDownloadable() {
	/**
	 * 预加载耗时，毫秒
	 */
	var elapsedMs = 0L
	/**
	 * These result fields start at zero, null and SUCCESS.
	 */
	var preloadedKb = 0
	var error: BaseLunaError? = null
	var errorType: PreloadErrorType = PreloadErrorType.SUCCESS

	val videoId: String
		get() = trackPlayable.videoId

	/**
	 * The id is the track id, so two tasks for the same track share an id.
	 */
	override val downloadableId: String
		get() = trackPlayable.track.id

	fun getVideoModel(): VideoModel? {
		val playerInfo = trackPlayable.track.playerInfo
		// Expired player info is treated like no info, so callers get null.
		return if (playerInfo != null && !playerInfo.isExpired()) {
			playerInfo.getVideoModel()
		} else {
			null
		}
	}

	/**
	 * Expired info is dropped silently, and the track keeps its existing player info.
	 */
	fun setPlayerInfo(playerInfo: VideoPlayInfo) {
		// 首先判断VideoModel是否有效，是否过期
		if (playerInfo.isExpired()) return
		// 更新track的playInfo
		trackPlayable.track.playerInfo = playerInfo
	}

	override fun toString(): String {
		return "$trackPlayable, preloadSize: $preloadSize, preloadQuality: ${preloadQuality.serverKey}"
	}
}
