/*
 * Holds the tracks of the VIP-only download dialog and publishes their split whenever they are
 * assigned. Assigning tracks is the one entry point: its setter fills vipTracks and freeTracks,
 * then posts trackData, the VIP count as buyVipText, and a success loadState, in that order.
 */
package com.talrabex.biz.download.interceptor.vip

import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.download.Downloadable

/**
 * Splits the tracks of the VIP-only download dialog into those that need VIP and the free rest.
 */
internal class OnlyVipDownloadViewModel : BaseViewModel() {

    class TrackData(val vipTracks: List<Downloadable>?, val freeTracks: List<Downloadable>?)

    val loadState = MainThreadLiveData<LoadState>()

    val trackData = MainThreadLiveData<TrackData>()

    val buyVipText = MainThreadLiveData<String>()

    var vipTracks: List<Downloadable>? = null
        private set

    var freeTracks: List<Downloadable>? = null
        private set

    var tracks: List<Downloadable>? = null
        set(value) {
            field = value
            // A null list counts as empty, giving two empty halves and the text "0". Items that
            // are not DownloadableTrack always land in the free half. Example: three tracks, one
            // needing VIP, give halves of 1 and 2 and the text "1".
            val (vip, free) = (value ?: emptyList()).partition {
                it is DownloadableTrack && DownloadTrackUtils.requiresVip(it)
            }
            vipTracks = vip
            freeTracks = free
            trackData.value = TrackData(vip, free)
            buyVipText.value = vip.size.toString()
            loadState.value = LoadState.success()
        }
}
