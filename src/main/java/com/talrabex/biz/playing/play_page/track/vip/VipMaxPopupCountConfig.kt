/*
 * Settings-backed daily cap on auto popups for logged-out users, default 4, read by canShowToday.
 */
package com.talrabex.biz.playing.play_page.track.vip

import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.IntConfig

object VipMaxPopupCountConfig: IntConfig(
    "vip_max_popup_count",
    4,
    true,
    SettingsConfigManager.instance
) {
    override fun getOptions(): List<ConfigOption<Int>> = listOf()
}
