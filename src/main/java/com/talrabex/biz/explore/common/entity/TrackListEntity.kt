package com.talrabex.biz.explore.common.entity

import com.talrabex.common.arch.db.entity.Track

/**
 * The tracks of a track list page, as the list presenters turn them into rows.
 */
class TrackListEntity(val tracks: List<Track>, val isHideSubtitleAlbumName: Boolean)
