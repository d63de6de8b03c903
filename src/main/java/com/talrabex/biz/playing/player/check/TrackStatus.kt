/*
 * Holds one track's server-reported status and label info; every field may be null.
 */
package com.talrabex.biz.playing.player.check

import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.VipPlayInfo

class TrackStatus : BaseInfo {
    val trackId: String? = null
    val status: Int? = null
    val labelInfo: VipPlayInfo? = null
}
