/*
 * Turns a Track entity into a TrackItem for the artist list. toHolderData decides whether the
 * track is the artist's origin track. buildViewData reads the title, the subtitle with icons, the
 * cover, the colors, the collect state and the alpha from the Track extension helpers into one
 * ArtistTrackData.
 */
package com.talrabex.biz.explore.artist.list.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.tea.LoginEventContext
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.track.getContentAlpha
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getSubTitleColor
import com.talrabex.common.arch.widget.track.getSubTitleWithIcon
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.getTitleColor
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.widget.track.isVipOnly

/**
 * Top-level proxy field shared by both functions below, which pass null in place of an instance.
 */
@JvmField
var quickRedirect: ChangeQuickRedirect? = null

fun Track.toHolderData(artistTrack: Track?): TrackItem {
    val result = PatchProxy.proxy(arrayOf<Any?>(this, artistTrack), null, quickRedirect, true, 2162)
    if (result.isSupported) return result.result as TrackItem

    // The origin check uses Track equality. A null artistTrack never matches, so every row then
    // gets the unselected colors.
    val viewData = buildViewData(
        this,
        isOriginTrack = artistTrack == this
    )
    return TrackItem(
        viewData = viewData,
        track = this
    )
}

private fun buildViewData(track: Track, isOriginTrack: Boolean): ArtistTrackData {
    val result = PatchProxy.proxy(
        arrayOf<Any>(track, if (isOriginTrack) 1.toByte() else 0.toByte()),
        null, quickRedirect, true, 2163
    )
    if (result.isSupported) return result.result as ArtistTrackData

    // The collected state comes from the track's collect state. It is paired with a
    // LoginEventContext built from the track's context and the group_collect_track string.
    val collectData = CollectViewData(
        isCollected = track.getCollectState().isCollected,
        eventContext = LoginEventContext(track.context, "group_collect_track")
    )

    return ArtistTrackData(
        track.getTitle(),
        track.getSubTitleWithIcon(vip = track.isVipOnly(), downloaded = track.isDownloaded()),
        track.getCoverUrl(),
        track.isVipOnly(),
        track.isDownloaded(),
        titleColor = track.getTitleColor(selected = isOriginTrack),
        subTitleColor = track.getSubTitleColor(selected = isOriginTrack),
        collectData,
        track.getContentAlpha(track.isUnPlayable()),
        !track.isUnPlayable()
    )
}
