/*
 * Returns a new EntitlementRepo for the current account's user id only when that exact class is
 * requested; any other class yields null, cast unchecked to T.
 */
package com.talrabex.biz.entitlement.repo

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class EntitlementRepoFactory : RepoFactory {
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        return when (repoClass) {
            EntitlementRepo::class.java -> EntitlementRepo(AccountManager.getUserId())
            else -> null
        } as T?
    }
}
