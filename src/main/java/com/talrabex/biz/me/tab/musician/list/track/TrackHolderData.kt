/*
 * Builds the list item for a track by turning it into view data: collect state, colors, subtitle
 * with icons, cover, alpha and enabled flag. The comparison track decides which color variant
 * getTitleColor and getSubTitleColor return.
 */
package com.talrabex.biz.me.tab.musician.list.track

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
 * 处理创建 TrackItemData
 */
fun Track.toHolderData(
    other: Track?
): TrackItemData {
    // A null other gives false because the receiver is non-null. Otherwise equality follows
    // Track's equals.
    val viewData = buildViewData(this, other == this)
    return TrackItemData(viewData, this)
}

private fun buildViewData(
    track: Track,
    isSame: Boolean
): TrackViewData {
    val collectViewData =
        CollectViewData(
            track.getCollectState().isCollected,
            eventContext = LoginEventContext(track.context, "group_collect_track")
        )
    val titleColor = track.getTitleColor(isSame)
    val subTitleColor = track.getSubTitleColor(isSame)

    // Playability is read twice. For example, an unplayable track gets the unplayable alpha and
    // enabled false, and the view then turns off the collect animation.
    return TrackViewData(
        track.getTitle(),
        track.getSubTitleWithIcon(
            track.isVipOnly(),
            track.isDownloaded()
        ),
        track.getCoverUrl(),
        titleColor, subTitleColor, collectViewData,
        track.getContentAlpha(track.isUnPlayable()),
        !track.isUnPlayable()
    )
}
