/*
 * Holds the yyyy-MM-dd date of the day the popup count was last reset, which VipGuideViewModel
 * compares with today to start a new daily count.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.StringConfig

object LastAutoPopupShowDateConfig: StringConfig(
    "last_auto_popup_show_date",
    "",
    false,
    DeviceConfigManager.instance
) {
    override fun getOptions(): List<ConfigOption<String>> = listOf()
}
