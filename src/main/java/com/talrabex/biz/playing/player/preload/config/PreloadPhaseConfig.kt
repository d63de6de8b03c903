/*
 * Settings for one playback phase: its preload tasks and two thresholds. Here they default to 20
 * and 15, while the embedded default JSON sets stop to 5.
 */
package com.talrabex.biz.playing.player.preload.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

class PreloadPhaseConfig : BaseInfo {
    var resumeThreshold: Int = 20

    var stopThreshold: Int = 15

    var tasks: List<PreloadTaskConfig> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11903).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
