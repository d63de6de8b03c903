/*
 * Names the parts of a track that can be requested, each paired with a lowercase string label.
 */
package com.talrabex.biz.playing.common.repo.track

enum class TrackInclude(val label: String) {
    TRACK("track"),
    LYRIC("lyric"),
    TRACK_STATS("track_stats"),
    IS_COLLECTED("is_collected"),
    TRACK_PLAYER("track_player");
    companion object {
        fun getAll() = TrackInclude.values().toSet()
    }
}
