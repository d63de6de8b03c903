/*
 * Section header row that carries only a title, under the BlockTitle id.
 */
package com.talrabex.biz.me.setting.item

class BlockTitleItem(title: String) : SettingItem(title, SettingItemID.BlockTitle, SettingItemUIType.BlockTitle)
