package com.talrabex.common.arch.widget.track.manage

import com.talrabex.common.arch.widget.track.TrackData

/*
管理列表数据model
 */
class ManageTrackData(
    title: String,
    subTitle: CharSequence,
    coverUrl: String,
    val titleColor: Int,
    val subTitleColor: Int,
    contentAlpha: Float,
    var selected: Boolean
) : TrackData(title, subTitle, coverUrl, contentAlpha)
