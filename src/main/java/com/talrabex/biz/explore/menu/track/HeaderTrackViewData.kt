/*
 * Converts a Track into HeaderTrackData using the shared track-widget helpers. The subtitle is
 * built with icons chosen by whether the track is VIP-only and whether it is downloaded.
 */
package com.talrabex.biz.explore.menu.track

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getSubTitleWithIcon
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.arch.widget.track.isVipOnly

fun Track.toHeaderTrackViewData(): HeaderTrackData {
    return HeaderTrackData(
            title = getTitle(),
            subTitle = getSubTitleWithIcon(isVipOnly(), isDownloaded()),
            coverUrl = getCoverUrl()
    )
}
