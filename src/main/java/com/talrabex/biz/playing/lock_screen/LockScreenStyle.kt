package com.talrabex.biz.playing.lock_screen

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.config.StringConfig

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

        /** The app's setting of the style, by value. */
        private object StyleConfig : StringConfig("lock_screen_style", NOTIFICATION.value, true, SettingsConfigManager)

        /** The style in use: the setting's, or the default for a missing or unknown value. */
        val style: LockScreenStyle
            get() = values().find { it.value == StyleConfig.resolveValue() } ?: defaultStyle()

        fun currentStyle(): LockScreenStyle = style
    }
}
