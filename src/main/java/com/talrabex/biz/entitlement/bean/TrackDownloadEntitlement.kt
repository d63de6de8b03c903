package com.talrabex.biz.entitlement.bean

import com.talrabex.common.arch.net.entity.BaseInfo

/**
 * Whether downloading one track takes one unit of the user's download quota.
 */
data class TrackDownloadEntitlement(
    val trackId: String = "",
    val needDownloadQuota: Boolean = true
) : BaseInfo
