package com.talrabex.biz.playing.player.preload.tea

/**
 * How a preload ended, by the label the preload quality event reports.
 */
enum class PreloadErrorType(val label: String) {
    SUCCESS("success"),
    CANCEL("cancel"),
    NO_PLAYER_INFO("no_player_info"),
    PLAYER_INFO("player_info"),
    NO_VIDEO_MODEL("no_video_model"),
    NO_VIDEO_INFO("no_video_info"),
    PRELOAD("preload")
}
