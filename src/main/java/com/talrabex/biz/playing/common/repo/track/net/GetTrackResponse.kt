/*
 * Holds the parsed body of the TrackApi track request; every section is nullable, so callers must
 * handle a missing one.
 */
package com.talrabex.biz.playing.common.repo.track.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.track.NetTrack
import com.talrabex.common.arch.net.entity.track.TrackStats

class GetTrackResponse : BaseResponse() {
  var track: NetTrack? = null
  var lyric: Lyric? = null
  var trackStats: TrackStats? = null
  var trackPlayer: NetPlayerInfo? = null
}
