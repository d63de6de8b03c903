package com.talrabex.biz.playing.lock_screen

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Each value matches its constant name, for example FULL carries "FULL".
 */
enum class LockScreenStyle(val value: String) {
    FULL("FULL"),
    NOTIFICATION("NOTIFICATION");

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * The fallback is always NOTIFICATION.
         */
        fun defaultStyle(): LockScreenStyle {
            return NOTIFICATION
        }

        /** The style in use: the default until something sets another. */
        var style: LockScreenStyle = defaultStyle()

        fun currentStyle(): LockScreenStyle = style
    }
}
