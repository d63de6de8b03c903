/*
 * Lyrics count as loading while trackLyric or its tag is null.
 */
package com.talrabex.biz.playing.common.helper

import com.talrabex.common.arch.db.entity.Track

fun Track.isLyricsLoading(): Boolean {
    return trackLyric?.tag == null
}
