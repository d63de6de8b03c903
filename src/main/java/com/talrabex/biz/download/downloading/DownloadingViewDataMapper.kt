/*
 * Turns download entries into the data the downloading list shows. toViewData picks a subtitle by
 * state, adds a VIP icon for VIP-only tracks, and bundles title, cover, alpha and the state data.
 * It gets that state data from toStateViewData, which picks a progress display or an icon for each
 * state.
 */
package com.talrabex.biz.download.downloading

import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.view.DownloadStateViewData
import com.talrabex.biz.download.downloading.view.DownloadingTrackData
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.widget.track.getContentAlpha
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getSubtitle
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.insertVipIcon
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.DownloadState
import com.talrabex.common.util.ext.getString4

fun DownloadableTrack.toViewData(): DownloadingTrackData {
    // Example: a COMPLETE or NONE track falls to the else branch and shows track.getSubtitle(),
    // while a PAUSED one shows the pause label instead.
    val subTitle = when (state) {
        DownloadState.DOWNLOADING -> getString4(R.string.download_downloading_state_downloading)
        DownloadState.WAITING -> getString4(R.string.download_downloading_state_waiting)
        DownloadState.PAUSED -> getString4(R.string.download_downloading_state_pause)
        DownloadState.FAILED -> getString4(R.string.download_downloading_state_failed)
        else -> track.getSubtitle()
    }

    val title = track.getTitle()
    val isVipOnly = track.isVipOnly()
    // The VIP icon is added after the state label is chosen, so a waiting VIP-only track gets
    // insertVipIcon applied to its waiting label.
    var actualSubTitle = if (isVipOnly) subTitle.insertVipIcon() else subTitle
    // Alpha comes from getContentAlpha, given whether the track is unplayable.
    return DownloadingTrackData(
        title,
        actualSubTitle,
        track.getCoverUrl(),
        track.getContentAlpha(track.isUnPlayable()),
        toStateViewData()
    )
}

// view type 0 shows the progress, 1 shows an icon
fun Downloadable.toStateViewData(): DownloadStateViewData {
    // With no else branch, this when must cover every DownloadState, so a new state fails to
    // compile until it gets a branch here. Only DOWNLOADING uses type 0 and passes no icon. Every
    // other state uses type 1 with an icon, and NONE and WAITING share the waiting icon.
    return when (state) {
        DownloadState.NONE -> DownloadStateViewData(
            1,
            progress,
            R.string.iconfont_metab_waiting
        )
        // Progress is passed in every state, but only under type 0 is it what the view shows.
        DownloadState.DOWNLOADING -> DownloadStateViewData(
            0,
            progress
        )
        DownloadState.PAUSED -> DownloadStateViewData(
            1,
            progress,
            R.string.iconfont_metab_pause_small
        )
        DownloadState.WAITING -> DownloadStateViewData(
            1,
            progress,
            R.string.iconfont_metab_waiting
        )
        DownloadState.COMPLETE -> DownloadStateViewData(
            1,
            progress,
            R.string.iconfont_metab_downloaded1
        )
        DownloadState.FAILED -> DownloadStateViewData(
            1,
            progress,
            R.string.iconfont_metab_download_failed
        )
    }
}
