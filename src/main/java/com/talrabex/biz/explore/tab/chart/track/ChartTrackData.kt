package com.talrabex.biz.explore.tab.chart.track

import com.talrabex.common.arch.widget.track.TrackData

/**
 * explore图表 单曲
 */
class ChartTrackData(
    val id: String,
    val rankType: String,
    private val rankDiff: Int,
    private val trackStatus: Int,
    val titleColor: Int,
    val subTitleColor: Int,
    title: String,
    subTitle: CharSequence,
    coverUrl: String
) : TrackData(title, subTitle, coverUrl)
