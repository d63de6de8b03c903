/*
 * Outcome of adding one track from search, with its optional message.
 */
package com.talrabex.biz.search.result.track.list

data class SearchAddTrackResultStatus(
    val trackId: String,
    val status: Boolean,
    val message: String?,
    val isShown: Boolean,
)
