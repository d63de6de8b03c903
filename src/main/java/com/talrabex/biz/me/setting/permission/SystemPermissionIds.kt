/*
 * Holds the fixed, ordered list of setting IDs shown on the permission page: storage, then camera.
 */
package com.talrabex.biz.me.setting.permission

import com.talrabex.biz.me.setting.item.SettingItemID

object SystemPermissionIds {

    private val ids = listOf(
        SettingItemID.SystemPermissionStorage,
        SettingItemID.SystemPermissionCamera,
    )

    fun getSystemPermissionIds() = ids
}
