/*
 * Kind of a track result update: PlayTrackListController sends LOAD_MORE after search success or
 * failure, and OTHER otherwise.
 */
package com.talrabex.biz.search.result.track.list.data

enum class UpdateType {
    LOAD_MORE,
    OTHER
}
