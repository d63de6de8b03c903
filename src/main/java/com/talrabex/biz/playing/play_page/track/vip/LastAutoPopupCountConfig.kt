/*
 * Holds the device-level count of guide popups shown since the last date reset, starting at 0,
 * raised by VipGuidePresenter and reset by VipGuideViewModel.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.IntConfig

object LastAutoPopupCountConfig: IntConfig(
    "last_auto_popup_count",
    0,
    false,
    DeviceConfigManager.instance
) {
    override fun getOptions(): List<ConfigOption<Int>> = listOf()
}
