package com.talrabex.biz.download.init.db

import com.talrabex.common.arch.db.cache.JsonConverter
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.tea.EventContext
import com.ss.ttvideoengine.model.VideoInfo

/**
 * The type converters DownloadDatabase names. Its DAOs convert their columns themselves, each with
 * its own converter below (JSON text columns).
 */
class Converters

class TrackConverter : JsonConverter<Track>(Track::class.java) {
    fun fromTrack(track: Track?): String? = track?.let { toJson(it) }

    fun toTrack(value: String?): Track? = fromJson(value)
}

class EventContextConverter : JsonConverter<EventContext>(EventContext::class.java) {
    fun fromEventContext(eventContext: EventContext?): String? = eventContext?.let { toJson(it) }

    fun toEventContext(value: String?): EventContext? = fromJson(value)
}

class VideoInfoConverter : JsonConverter<VideoInfo>(VideoInfo::class.java) {
    fun fromVideoInfo(videoInfo: VideoInfo?): String? = videoInfo?.let { toJson(it) }

    fun toVideoInfo(value: String?): VideoInfo? = fromJson(value)
}
