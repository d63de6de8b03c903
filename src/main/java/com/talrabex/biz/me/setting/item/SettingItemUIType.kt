/*
 * Row layouts. SettingItem passes the ordinal as the adapter view type.
 */
package com.talrabex.biz.me.setting.item

enum class SettingItemUIType {
    BlockTitle,
    Arrow,
    Switch,
    Button,
    CenterButton,
    AppInfo,
}
