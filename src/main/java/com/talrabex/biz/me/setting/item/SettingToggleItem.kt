/*
 * Toggle row whose value is the checked flag. It also exposes a Boolean LiveData that starts
 * false.
 */
package com.talrabex.biz.me.setting.item

import androidx.lifecycle.MutableLiveData

class SettingToggleItem : SettingItem("", SettingItemID.BlockTitle, SettingItemUIType.BlockTitle) {
    private var data: MutableLiveData<Boolean> = MutableLiveData(false)
    var checked = false
    override fun getValue(): Boolean {
        return checked
    }

    fun getData(): MutableLiveData<Boolean> {
        return data
    }
}
