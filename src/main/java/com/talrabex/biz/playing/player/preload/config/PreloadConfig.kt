/*
 * Holds the preload settings: a phase config each for foreground and background playback, the
 * startup task list, and an audio grade that audioGrace exposes with a fallback.
 */
package com.talrabex.biz.playing.player.preload.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

class PreloadConfig : BaseInfo {
    var backgroundPlaying: PreloadPhaseConfig? = null

    var foregroundPlaying: PreloadPhaseConfig? = null
    private val audioGrade: Float = DEFAULT_AUDIO_GRADE

    var startup: ArrayList<PreloadTaskConfig> = arrayListOf()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 11893).isSupported) return
            field = value
        }

    /**
     * Falls back to 1.5 when the grade is zero or negative, so the size scaling in
     * AudioTaskFactory always uses a positive base.
     */
    val audioGrace: Float
        get() {
            return if (audioGrade <= 0) DEFAULT_AUDIO_GRADE else audioGrade
        }

    companion object {
        private const val DEFAULT_AUDIO_GRADE = 1.5F

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
