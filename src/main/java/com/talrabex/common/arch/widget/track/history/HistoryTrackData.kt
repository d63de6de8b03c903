/*
 * Holds the data for one history track row, adding title and subtitle colors to TrackData and
 * defining which changes count as a content change.
 */
package com.talrabex.common.arch.widget.track.history

import com.talrabex.common.arch.widget.track.TrackData

class HistoryTrackData constructor(
    title: String,
    subTitle: CharSequence,
    coverUrl: String,
    contentAlpha: Float,
    val titleColor: Int,
    val subTitleColor: Int
) : TrackData(title, subTitle, coverUrl, contentAlpha) {
    /**
     * Only another HistoryTrackData can match, and only when both colors, subTitle and
     * contentAlpha are equal; title and coverUrl are not compared.
     */
    override fun isSameContent(other: TrackData): Boolean {
        if (other !is HistoryTrackData) {
            return false
        }
        return titleColor == other.titleColor
                && subTitleColor == other.subTitleColor
                && subTitle == other.subTitle
                && contentAlpha == other.contentAlpha
    }
}
