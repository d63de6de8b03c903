/*
 * Header data for a playlist menu, plus a flag for the favorite playlist.
 */
package com.talrabex.biz.explore.playlist.menu

import com.talrabex.common.arch.widget.track.TrackData

class PlaylistHeaderState(title: String, subTitle: String, coverUrl: String, val isFavorite: Boolean) : TrackData(title, subTitle, coverUrl)
