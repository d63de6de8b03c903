/*
 * Records which action sheet was closed and how, under the event name "action_sheet_close"; each
 * setter first asks the patch proxy and, if the proxy reports the call supported, returns without
 * storing the value.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ActionSheetCloseEvent : BaseEvent("action_sheet_close") {
    /**
     * 半层名称
     */
    var action_sheet_name = ActionSheetName.LOCAL_TO_FAVORITE
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18903).isSupported) {
                return
            }
            field = value
        }

    /**
     * 关闭方式
     */
    var close_method = CloseMethod.CLICK
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18902).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
