/*
 * Looks up the IShareExecutorManager implementation from ServiceManager on every call, without
 * caching it, unless PatchProxy returns one. The call passes a null receiver and true because this
 * is a static method.
 */
package com.talrabex.biz.share.executor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ugc.aweme.framework.services.ServiceManager

object ShareExecutorHolder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getShareExecutorManager(): IShareExecutorManager {
        val proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 14419)
        if (proxy.isSupported) {
            return proxy.result as IShareExecutorManager
        }
        return ServiceManager.get().getService(IShareExecutorManager::class.java)
    }
}
