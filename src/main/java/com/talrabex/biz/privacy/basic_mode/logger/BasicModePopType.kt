package com.talrabex.biz.privacy.basic_mode.logger

/**
 * The basic-mode popups, by the pop_name their click events carry.
 */
enum class BasicModePopType(val type: String) {
    BasicModeShow("basic_mode_show"),
    BasicModeClose("basic_mode_close")
}
