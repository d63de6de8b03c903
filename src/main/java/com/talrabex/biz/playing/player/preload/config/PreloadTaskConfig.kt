package com.talrabex.biz.playing.player.preload.config

import com.google.gson.annotations.SerializedName

/**
 * One preload task of the preload config: which media type, which queue items (count of them,
 * from offset after the current one) and how many KB of each.
 */
data class PreloadTaskConfig(
    val type: String = PreloadMediaType.AUDIO.value,
    val offset: Int = 0,
    val count: Int = 1,
    val size: Long = 0,
    /** The buffered percentage of the current track from which this task runs. */
    @SerializedName("download_progress")
    val downloadProgress: Int = 0
)
