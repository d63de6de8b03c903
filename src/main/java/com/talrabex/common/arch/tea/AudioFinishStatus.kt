/*
 * Lists how an audio playback ended, each with a string label that AudioEventContext writes to
 * parcels and reads back through fromLabel.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class AudioFinishStatus(val label: String) {
    FINISHED("finished"),// 播完歌曲退出
    NEXT ("next"),// 点击下一首按钮后退出
    PREVIOUS("previous"),// 点击上一首按钮后退出
    SHIFT("shift"),// 切歌退出
    EXIT("exit");// 点击返回按钮退出

    companion object {
        /**
         * Scans values() for an exact, case-sensitive label match; an unknown or empty label, such
         * as the "" written for a null status, returns null.
         */
        fun fromLabel(label: String): AudioFinishStatus? {
            val result = PatchProxy.proxy(arrayOf<Any?>(label), this, changeQuickRedirect, false, 16577)
            if (result.isSupported) {
                return result.result as AudioFinishStatus?
            }
            for (value in AudioFinishStatus.values()) {
                if (value.label == label) {
                    return value
                }
            }
            return null
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
