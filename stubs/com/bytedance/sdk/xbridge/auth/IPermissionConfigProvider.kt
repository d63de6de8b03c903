// Stand-in (BDX bridge SDK, not served): what the host hands the JSB permission loader.
package com.bytedance.sdk.xbridge.auth

import java.util.concurrent.Executor

interface IPermissionConfigProvider {
    fun provideAppId(): Int
    fun provideDeviceId(): String
    fun provideAppVersion(): String
    fun provideRemoteConfigUrl(): String?
    fun provideWorkerExecutor(): Executor?
    fun provideLocalStorage(): ILocalStorage?
    fun provideBuiltInPermissionConfig(): String?
    fun provideGeckoAccessKey(): String?
    fun provideNamespaces(): List<String>?
    fun provideCacheConfigPermissionCapacity(): Int
    fun doPost(urlString: String?, headerMap: MutableMap<String, String>?, contentType: String, body: ByteArray): String?
    fun doRequestRemoteConfigAsync(runnable: Runnable)
}
