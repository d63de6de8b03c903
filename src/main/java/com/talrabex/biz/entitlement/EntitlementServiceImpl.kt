/*
 * Entry point of the entitlement module. initialize queues EntitlementInitTask with
 * InitTaskHelper, and getEntitlementCenter hands out the shared EntitlementCenterProxy.
 * getUserPlugin builds a new EntitlementRepoFactory on each call.
 */
package com.talrabex.biz.entitlement

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.init.InitTaskHelper

class EntitlementServiceImpl : IEntitlementService {
    override fun getEntitlementCenter(): IEntitlementCenter2 {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1517)
        if(proxyResult.isSupported) {
            return proxyResult.result as IEntitlementCenter2
        }
        //通过代理能访问到实现类
        return EntitlementCenterProxy.getInstance()
    }

    override fun initialize(context: Application) {
        if (PatchProxy.proxy(arrayOf(context), this, quickRedirect, false, 1519).isSupported) return
        // Only queues the task. The center is injected when InitTaskHelper runs it, so earlier
        // calls on the proxy hit its no-implementation fallbacks.
        InitTaskHelper.addTask(EntitlementInitTask(context))
    }

    override fun getUserPlugin(): RepoFactory {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1518)
        if(proxyResult.isSupported) {
            return proxyResult.result as RepoFactory
        }
        return EntitlementRepoFactory()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
