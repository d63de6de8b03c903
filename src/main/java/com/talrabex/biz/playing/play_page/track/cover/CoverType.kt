package com.talrabex.biz.playing.play_page.track.cover

/**
 * The two kinds of cover the cover code tells apart.
 */
enum class CoverType {
    ALBUM,
    UNMATCHED_SERVER_LOCAL_MUSIC
}
