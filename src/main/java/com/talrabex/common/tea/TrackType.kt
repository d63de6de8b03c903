/*
 * Maps a track's playback string to an entry. fromValue scans the entries in declaration order and
 * returns None for any unknown string, for example "partial".
 */
package com.talrabex.common.tea

/**
 * "track_preview"表示是试听播放 , "full_track"表示是完整播放，"no_copyright" 表示无版权
 */
enum class TrackType(val value: String) {
    None(""),
    Preview("track_preview"),
    NO_COPYRIGHT("no_copyright"),
    TAKE_DOWN("take_down"),
    Full("full_track");


    companion object {
        fun fromValue(value: String): TrackType {
            values()
                .forEach {
                    if (it.value == value) {
                        return it
                    }
                }

            return None
        }
    }
}
