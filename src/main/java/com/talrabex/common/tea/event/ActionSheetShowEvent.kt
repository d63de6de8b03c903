/*
 * Records the opening of an action sheet under "action_sheet_show": which sheet, the main item's
 * id and type, the item it was reached from, and how it was entered. Every setter consults the
 * patch proxy first and skips the assignment when the proxy reports the call supported, so a set
 * can leave the old value in place.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The id and type fields default to empty strings rather than null, so an unset one is never null.
 */
class ActionSheetShowEvent : BaseEvent("action_sheet_show") {
    /**
     * 半层名称
     */
    var action_sheet_name = ActionSheetName.TRACK_SHARE
        set(value) {
            // Defaults to TRACK_SHARE, and enter_method defaults to CLICK, so a caller showing any
            // other sheet must set the name explicitly.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18908).isSupported) {
                return
            }
            field = value
        }

    /**
     * 主Item id
     */
    var group_id = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18906).isSupported) {
                return
            }
            field = value
        }

    /**
     * 主item 类型
     */
    var group_type = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18907).isSupported) {
                return
            }
            field = value
        }

    /**
     * 上一级ItemId
     */
    var from_group_id = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18909).isSupported) {
                return
            }
            field = value
        }

    /**
     * 上一级Item类型
     */
    var from_group_type = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18910).isSupported) {
                return
            }
            field = value
        }

    /**
     * 进入方式
     */
    var enter_method = EnterMethod.CLICK
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18911).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
