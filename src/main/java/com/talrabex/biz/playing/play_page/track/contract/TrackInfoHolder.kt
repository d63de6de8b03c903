/*
 * Exposes a track's expanded state and display names, either of which may be null.
 */
package com.talrabex.biz.playing.play_page.track.contract

interface TrackInfoHolder {

    fun isExpanded(): Boolean
    fun setExpanded(expanded: Boolean)
    fun getTrackName(): String?
    fun getArtistName(): String?
}
