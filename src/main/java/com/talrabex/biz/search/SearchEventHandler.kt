/*
 * Receives the submits, clears, accumulated track ids and add-track results that SearchBinder
 * forwards; SearchBinder never calls addTrack.
 */
package com.talrabex.biz.search

import com.talrabex.common.arch.db.entity.Track

interface SearchEventHandler {
    fun addTrack(track: Track)
    fun onSearchSubmit(query: String)
    fun onAddTrackResult(
        trackId: String,
        success: Boolean,
        message: String?,
        requestAccess: Boolean
    )

    fun setTrackIds(ids: List<String>)
    fun onSearchCleared()
}
