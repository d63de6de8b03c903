/*
 * Supplies DeviceConfigManager with its storage: observeStorage emits one LocalStorage backed by
 * the "device_config" key-value store.
 */
package com.talrabex.biz.main.init.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import io.reactivex.Observable

class DeviceConfigSource : StorageProvider {
    override fun observeStorage(isAppSpecific: Boolean): Observable<Storage> {
        val result = PatchProxy.proxy(arrayOf(isAppSpecific), this, changeQuickRedirect, false, 4505)
        if (result.isSupported) {
            return result.result as Observable<Storage>
        }
        // Observable.just emits this single storage and then completes. Each call builds a new
        // LocalStorage over the same store name.
        return Observable.just(LocalStorage("device_config"))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
