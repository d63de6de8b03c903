/*
 * An immutable snapshot the view model publishes for the follow button: its visibility, the
 * artists with their statuses, and the track.
 */
package com.talrabex.biz.playing.play_page.track.artists.follow

import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.playable.TrackPlayable

class FollowState(val show: Boolean, val artistPairs: List<Pair<Artist, FollowStatus>>, val trackPlayable: TrackPlayable?)
