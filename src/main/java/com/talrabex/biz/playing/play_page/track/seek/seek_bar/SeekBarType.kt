/*
 * Which chorus start and end markers a seek bar shows.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

/**
 * SeekBar 业务类型。
 */
enum class SeekBarType {
    SHOW_CHORUS_START_POINT,
    SHOW_CHORUS_END_POINT,
    SHOW_CHORUS_START_AND_END_POINT,
    DO_NOT_SHOW_CHORUS_START_AND_END_POINT
}
