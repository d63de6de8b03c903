/*
 * One page of blocked users. It extends BasePageResponse and reads the JSON users array into
 * users.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.user.UserBrief

class UserBlockListResponse : BasePageResponse() {
    @SerializedName("users")
    var users: ArrayList<UserBrief> = arrayListOf()
        set(value) {
            // When the proxy result reports isSupported, the assignment is skipped and users keeps
            // its current list.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 16565).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
