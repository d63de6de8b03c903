/*
 * Arrow-style setting row whose value is a fixed text, optionally carrying an untyped status
 * object.
 */
package com.talrabex.biz.me.setting.item

class ArrowSettingItem(
    title: String,
    id: SettingItemID,
    value: String = "",
    val status: Any? = null
) : SettingItem(title, id, SettingItemUIType.Arrow, value) {
    val valueText: String = value
    override fun getValue(): String {
        return valueText
    }
}
