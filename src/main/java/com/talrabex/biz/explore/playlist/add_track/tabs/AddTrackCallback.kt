/*
 * Callback for a track added to a playlist; showing a snack defaults to off.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

interface AddTrackCallback {
    fun onAddTrackSuccess(trackId: String, playlistId: String, showSnack: Boolean = false)

}
