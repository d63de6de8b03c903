package com.talrabex.biz.me.setting.item

import com.talrabex.common.config.PayRepoProvider

/**
 * Reports the BlockTitle id and UI type, so diffing matches it like a block title.
 */
class SettingToggleItem : SettingItem("", SettingItemID.BlockTitle, SettingItemUIType.BlockTitle) {
    private var data: PayRepoProvider? = null
    private var checked = false
    override fun getValue(): Boolean {
        return checked
    }

    fun getData(): PayRepoProvider? {
        return data
    }
}
