/*
 * Loads bridge permission configuration: init runs one loader chain synchronously, then hands the
 * provider a Runnable that runs a second, remote-fetching chain when its asynchronous request
 * completes. The companion's sets are copy-on-write, so they can be read from any thread.
 */
package com.bytedance.sdk.xbridge.auth

import com.bytedance.sdk.xbridge.auth.loader.PermissionConfigLoaderChain
import com.bytedance.sdk.xbridge.protocol.utils.LogUtils
import java.util.concurrent.CopyOnWriteArraySet

class MagpieBridgePermission {
    companion object {
        val safeHostSet = CopyOnWriteArraySet<String>()
        //bridge白名单配置
        val publicMethodSet = CopyOnWriteArraySet<String>()
        internal var enablePermission = true

        /**
         * 必须调用此方法初始化
         *
         */
        fun init(permissionConfigProvider: IPermissionConfigProvider) {
            LogUtils.i("MagpiePermission", "start init")
            // Runs before the remote request is started, so this configuration is loaded before
            // init returns.
            PermissionConfigLoaderChain.createLoaderChain(false, permissionConfigProvider).load()
            val loaderChainFetchRemote = PermissionConfigLoaderChain.createLoaderChain(true,permissionConfigProvider)
            // 异步到结果后直接更新配置
            permissionConfigProvider.doRequestRemoteConfigAsync(Runnable {
                loaderChainFetchRemote.load()
            })

        }

    }
}
