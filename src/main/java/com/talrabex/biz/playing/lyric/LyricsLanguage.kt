/*
 * Maps lyric language codes to enum entries; fromValue does an exact, case-sensitive match over
 * all entries, so "en" returns null because the entry is "EN", and null input also returns null.
 */
package com.talrabex.biz.playing.lyric

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LyricsLanguage(val value: String) {
    CHINESE("zh-Hans"),
    ENGLISH("EN");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun fromValue(value: String?): LyricsLanguage? {
            // When PatchProxy reports the call as supported, its result replaces the lookup below.
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 7652)
            if (result.isSupported) {
                return result.result as LyricsLanguage?
            }
            for (lan in values()) {
                if (lan.value == value) {
                    return lan
                }
            }
            return null
        }
    }
}
