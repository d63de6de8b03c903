/*
 * Builds the list of rows for the system-permission page. load() rebuilds the list from the IDs in
 * SystemPermissionIds. Each ID becomes one arrow row showing an on/off status from a runtime
 * permission check, followed by a description row. A leading title row precedes all of these, and
 * getItems() returns whatever list the last load produced.
 */
package com.talrabex.biz.me.setting.permission

import android.Manifest
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.ArrowSettingItem
import com.talrabex.biz.me.setting.item.BlockTitleItem
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.util.PermissionUtils
import com.talrabex.common.util.ext.getString

class SystemPermissionViewModel : BaseViewModel() {

    /**
     * Starts empty, so getItems() returns an empty list until load() has run.
     */
    private var items = arrayListOf<SettingItem>()

    fun getItems() = items

    fun load() {
        buildItems()
    }

    private fun buildItems() {
        val tmp = arrayListOf<SettingItem>()
        tmp += BlockTitleItem(getString(R.string.me_system_permission_fragment_desc))
        // Each mapped entry is a list, and += adds all of its elements. With the two IDs, the
        // result is the title, storage row, storage description, camera row and camera
        // description, five items in all.
        SystemPermissionIds.getSystemPermissionIds().mapNotNull { buildItemsFor(it) }.forEach { tmp += it }
        // The whole list is replaced, so a caller still holding a list from an earlier getItems()
        // call keeps the old rows.
        items = tmp
    }

    private fun buildItemsFor(id: SettingItemID): List<SettingItem>? {
        val isGranted = isPermissionGranted(id)

        // An ID with no title and description produces no rows at all, because mapNotNull drops
        // the null.
        val (title, description) = getTitleAndDesc(id) ?: return null

        val viewItem = ArrowSettingItem(title, id, getStatusText(isGranted), isGranted)
        return decorateItems(listOf(viewItem), description)
    }

    // Marks the first and last items of the block and appends its description below them.
    private fun decorateItems(items: List<SettingItem>, desc: String): List<SettingItem> {
        val ret = arrayListOf<SettingItem>()
        for (i in items.indices) {
            val item = items[i]
            // Here the list always holds one row, so that row gets both isTop and isBottom set to
            // true.
            item.isTop = i == 0
            item.isBottom = i == items.size - 1
            ret += item
        }
        ret += BlockTitleItem(desc)
        return ret
    }

    private fun isPermissionGranted(id: SettingItemID) : Boolean {
        // Only these four IDs map to a manifest permission; the result comes from
        // PermissionUtils.hasPermission.
        val permission = when (id) {
            SettingItemID.SystemPermissionStorage -> {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            SettingItemID.SystemPermissionGetAccount -> {
                Manifest.permission.GET_ACCOUNTS
            }
            SettingItemID.SystemPermissionPhoneState -> {
                Manifest.permission.READ_PHONE_STATE
            }
            SettingItemID.SystemPermissionCamera -> {
                Manifest.permission.CAMERA
            }
            else -> {
                // Any other ID counts as not granted, and no permission check runs.
                return false
            }
        }
        return PermissionUtils.hasPermission(permission)
    }

    /**
     * Covers the same four IDs as the permission mapping; any other ID yields null, which
     * suppresses its row.
     */
    private fun getTitleAndDesc(id : SettingItemID): Pair<String, String>? {
        return when(id) {
            SettingItemID.SystemPermissionStorage -> {
                getString(R.string.me_system_permission_storage_title) to
                        getString(R.string.me_system_permission_storage_desc)
            }
            SettingItemID.SystemPermissionGetAccount -> {
                getString(R.string.me_system_permission_get_account_title) to
                        getString(R.string.me_system_permission_get_account_des)
            }
            SettingItemID.SystemPermissionPhoneState -> {
                getString(R.string.me_system_permission_phone_state_title) to
                        getString(R.string.me_system_permission_phone_state_des)
            }
            SettingItemID.SystemPermissionCamera -> {
                getString(R.string.me_system_permission_camera_title) to
                        getString(R.string.me_system_permission_camera_des)
            }
            else -> {
                null
            }
        }
    }

    private fun getStatusText(isGranted: Boolean) = if (isGranted) {
        getString(R.string.me_system_permission_on)
    } else {
        getString(R.string.me_system_permission_off)
    }
}
