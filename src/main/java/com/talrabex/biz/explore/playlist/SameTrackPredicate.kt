/*
 * Matches tracks whose id equals the consumer's deleted track, for the removeAll in
 * DeleteTrackConsumer.
 */
package com.talrabex.biz.explore.playlist

import com.talrabex.common.arch.db.entity.Track

class SameTrackPredicate(val consumer: PlaylistDetailViewModel.DeleteTrackConsumer) : Function1<Track, Boolean> {

    override fun invoke(track: Track): Boolean {
        return track.id == consumer.track.id
    }
}
