/*
 * Response body whose chart is null until filled in by deserialization.
 */
package com.talrabex.biz.explore.chart.player.net

import com.talrabex.common.arch.net.BaseResponse

class ChartDetailResponse: BaseResponse() {
    var chart: ChartInfo? = null
}
