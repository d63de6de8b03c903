/*
 * Looks up the signed-in user. When the PatchProxy hook reports isSupported, its result is
 * returned; otherwise it reads the account manager's account and unwraps the user only if that
 * account is a UserAccount.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.AccountManager

var patchRedirect:ChangeQuickRedirect? = null;
fun getCurrentUser(): com.talrabex.common.arch.db.entity.User? {
    val patchProxy = PatchProxy.proxy(arrayOf(), null, patchRedirect, true, 15199)
    return if (patchProxy.isSupported) {
        patchProxy.result as com.talrabex.common.arch.db.entity.User?
    } else {
        (AccountManager.getAccount() as? UserAccount)?.user
    }
}
