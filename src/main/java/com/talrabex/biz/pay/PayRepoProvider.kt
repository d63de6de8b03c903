/*
 * Creates repositories for the user-plugin store: it builds a new PayOrderRepository each time
 * that class is requested and returns null for any other class.
 */
package com.talrabex.biz.pay

import com.talrabex.biz.pay.net.PayOrderRepository
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class PayRepoProvider : RepoFactory {
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        val repo: UserPlugin? = if (repoClass == PayOrderRepository::class.java) PayOrderRepository() else null
        return repo as? T
    }
}
