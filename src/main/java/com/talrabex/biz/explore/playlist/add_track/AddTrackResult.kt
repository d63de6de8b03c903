/*
 * Holds the outcome of adding one track: its ID, a success flag and an optional message.
 */
package com.talrabex.biz.explore.playlist.add_track

data class AddTrackResult(val trackId: String, val status: Boolean, val message: String?)
