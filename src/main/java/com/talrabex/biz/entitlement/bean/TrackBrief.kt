package com.talrabex.biz.entitlement.bean

import com.talrabex.common.arch.net.entity.BaseInfo

/**
 * A track and the quality label ("highest", "higher", "medium") whose download quota is asked for.
 */
data class TrackBrief(
    val trackId: String,
    val quality: String
) : BaseInfo
