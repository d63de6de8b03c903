/*
 * Chart metadata with every field nullable and defaulting to null. The queue mapper reads only
 * trackRanks from it.
 */
package com.talrabex.biz.explore.chart.player.net

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.RankedTrack
import com.talrabex.common.arch.net.entity.UrlInfo

class ChartInfo: BaseInfo {
    var title: String? = null
    var briefDesc: String? = null
    var bgUrl: UrlInfo? = null
    var id: String? = null
    var checkSum: String? = null
    var releaseTime: Long? = null
    var countTracks: Int? = null
    var period: String? = null
    /**
     * The order of this list becomes the queue order. Null is treated as empty.
     */
    var trackRanks: List<RankedTrack>? = null
}
