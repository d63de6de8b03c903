package com.talrabex.biz.explore.common

import com.talrabex.common.arch.db.entity.Track

/**
 * One page of a track list: the list itself (album or playlist), its tracks and the paging state.
 */
class TrackListPageData<T>(
    val data: T?,
    val trackList: List<Track>,
    val hasMore: Boolean,
    val cursor: String?
)
