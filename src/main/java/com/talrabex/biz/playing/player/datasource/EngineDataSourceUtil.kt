/*
 * Fills an engine parameter map from the player info, its status, the play quality and the start
 * time, and tags it with engine version 2.
 */
package com.talrabex.biz.playing.player.datasource

import com.talrabex.biz.playing.common.config.AudioQualitySetting
import com.talrabex.biz.playing.common.repo.player.PlayerInfoStatus
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.player.quality.toResolution

fun HashMap<String, Any>.putCommonDataSourceForEngine(
    playerInfo: VideoPlayInfo,
    playerInfoStatus: PlayerInfoStatus,
    playQuality: Quality,
    playStartTime: Int
) {
    this["engine_version"] = 2

    val videoModel = playerInfo.getVideoModel()
    // A video model takes precedence, and the media id is written only when there is none, so
    // exactly one of the two keys is set.
    if (videoModel != null) {
        this["video_model"] = videoModel
    } else {
        this["video_id"] = playerInfo.mediaId
    }

    // The aid parameter is joined with '&', so urlPlayerInfo is expected to already carry a query
    // part.
    this["data_source_api"] =
        "${playerInfo.urlPlayerInfo}&aid=${AppInfoHolder.versionName}"

    // The label of the user's global quality setting is stored apart from the playQuality
    // argument, so the two values can differ.
    this["user_selected_quality"] = AudioQualitySetting.resolveValue().label

    this["play_quality"] = playQuality

    this["config_resolution"] = playQuality.toResolution()

    this["player_info_status"] = playerInfoStatus.value

    // media_type is added only when the player info reports one.
    playerInfo.getMediaType()?.let { this["media_type"] = it }

    this["init_start_time_ms"] = playStartTime
}
