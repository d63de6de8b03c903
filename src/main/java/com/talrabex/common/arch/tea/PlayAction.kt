/*
 * Names how playback of a track was started, with NONE as the fallback for missing or unrecognised
 * values.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class PlayAction(val value: String) {
    NONE(""),
    CLICK_PAGE("click_page"), //点击页面进入
    PREVIOUS("previous"), // “上一首”按钮进入
    NEXT("next"), // “下一首”按钮进入
    AUTO_PLAY("auto_play"); // 自动播放

    /**
     * Returning the wire value means string templates print "click_page" for CLICK_PAGE and an
     * empty string for NONE.
     */
    override fun toString(): String {
        return value;
    }

    companion object {
        /**
         * An empty string matches NONE's own value, and any other unmatched string also falls back
         * to NONE, so callers get a constant instead of null.
         */
        fun fromValue(value: String): PlayAction {
            val result = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 16617)
            if (result.isSupported) {
                return result.result as PlayAction
            }
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return NONE;
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
