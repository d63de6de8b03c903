/*
 * Builds a fresh User and lets each non-null section of GetMeResponse write into it in turn, so a
 * response with no sections yields an untouched User.
 */
package com.talrabex.biz.me.account.me

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.User

@JvmField
var toUserChangeQuickRedirect : ChangeQuickRedirect? = null

fun GetMeResponse.toUser(): User {
	var proxy = PatchProxy.proxy(arrayOf(this), null, toUserChangeQuickRedirect, true, 5302)
	if (proxy.isSupported) {
		return proxy.result as User
	}
    val user = User()
    myInfo?.appendToUser(user)
    // The sections apply in this order, so if two of them wrote the same User field, the later one
    // would win.
    myStats?.appendToUser(user)
    redeemFreevipInfo?.appendToUser(user)
    return user
}
