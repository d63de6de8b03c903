/*
 * Holds a track header's title, subtitle and cover URL as TrackData.
 */
package com.talrabex.biz.explore.menu.track

import com.talrabex.common.arch.widget.track.TrackData

class HeaderTrackData(title: String, subTitle: CharSequence, coverUrl: String) : TrackData(title, subTitle, coverUrl)
