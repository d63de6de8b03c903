/*
 * Snapshot of the current playable when it is a track, otherwise null.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.more

import com.talrabex.common.arch.playable.TrackPlayable

class CurrentTrackState(val currentTrackPlayable: TrackPlayable?)
