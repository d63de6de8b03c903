/*
 * An immutable snapshot published per track: names, artist list, clickability, text colour, and
 * the playable used for clicks.
 */
package com.talrabex.biz.playing.play_page.track.artists

import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.playable.TrackPlayable

class ArtistsUiModel(
        val artistsName: String,
        val artists: List<Artist>,
        val clickable: Boolean,
        val textColor: Int,
        val trackPlayable: TrackPlayable
)
