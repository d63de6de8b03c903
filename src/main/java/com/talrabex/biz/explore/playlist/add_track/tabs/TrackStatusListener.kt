/*
 * Receives each selection change made through AddTrackViewModel.updateAddStatus.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

interface TrackStatusListener {
    fun onAddStatusUpdated(trackId: String, selected: Boolean, message: String?, viewModel: AddTrackViewModel)
}
