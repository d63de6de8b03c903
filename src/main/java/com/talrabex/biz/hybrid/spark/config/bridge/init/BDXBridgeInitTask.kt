/*
 * Sets up the bridge SDK at startup. run first gives the SDK monitor the device and version data
 * plus the collect and settings endpoints, then configures JSB permissions. Permission setup
 * installs a provider whose callbacks supply the app identity, a remote config URL, a key-value
 * store backed by kvCache, a whitelist read from a bundled zip, and a POST transport built on the
 * nested BridgePermissionAPI interface. Asynchronous SDK work goes to the shared background
 * executor. The task runs in the ApplicationOnCreate stage.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.init

import android.content.Context
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.c.e
import com.bytedance.retrofit2.c.h
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.HeaderMap
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.bytedance.sdk.xbridge.auth.ILocalStorage
import com.bytedance.sdk.xbridge.auth.IPermissionConfigProvider
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge
import com.talrabex.common.arch.config.GeckoConfig
import com.talrabex.common.arch.config.JsbAuthConfig
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.net.retrofit.RetrofitClient
import java.io.IOException
import java.util.concurrent.Executor
import java.util.zip.ZipInputStream

class BDXBridgeInitTask(context: Context) : InitTask(context, "BDXBridgeInitTask", false) {

    private val bridge = BDXBridge()
    /**
     * One instance backs every read and write the SDK makes through provideLocalStorage.
     */
    private val kvCache = KvStorageImpl("BDXBridge_Repo", 0)
    private val packageUrl = "https://permission.example/src/server/v2/package"
    private val monitorSettingsUrl = "https://monitor.example/monitor/appmonitor/v2/settings"
    private val monitorCollectUrl = "https://monitor.example/monitor/collect/"

    /**
     * The monitor is set up before any permission configuration is installed.
     */
    override fun run() {
        initMonitor()
        initBridge()
    }

    private fun initMonitor() {
        // Version code and update version code are passed as strings, and the channel is passed as
        // its value property.
        val appInfo4Monitor = BDXBridgeSDKMonitor.APPInfo4Monitor(
            DeviceManager.deviceId,
            AppInfo.getVersionName(),
            AppInfo.getVersionCode().toString(),
            AppInfo.getUpdateVersionCode().toString(),
            AppInfo.getAppChannel().value
        )
        // The collect and settings endpoints are each passed as a single-element list.
        bridge.initSDKMonitor(
            context,
            appInfo4Monitor,
            listOf(monitorCollectUrl),
            listOf(monitorSettingsUrl)
        )
    }

    private fun initBridge() {
        // Permission checks are turned off only when the auth config is disabled; otherwise the
        // SDK's default is left as it is.
        if (!JsbAuthConfig.isJsbAuthEnabled()) {
            BDXBridge.enableJSBPermission(false)
        }
        // Both sets are empty, so these two setters register no methods and no hosts.
        BDXBridge.setPublicMethod(setOf())
        BDXBridge.setGlobalSafeHost(setOf())
        BDXBridge.setPermissionConfigProvider(object : IPermissionConfigProvider {
            override fun provideAppId(): Int {
                // An app id that is not a plain integer maps to 0.
                return AppInfo.getAppId().toIntOrNull() ?: 0
            }

            override fun provideDeviceId(): String {
                return DeviceManager.deviceId
            }

            override fun provideAppVersion(): String {
                return AppInfo.getVersionName()
            }

            // This is always the fixed package endpoint; null is never returned.
            override fun provideRemoteConfigUrl(): String? {
                return packageUrl
            }

            override fun provideWorkerExecutor(): Executor? {
                return ThreadPools.getBackgroundExecutor()
            }

            override fun provideLocalStorage(): ILocalStorage? {
                return object : ILocalStorage {
                    /**
                     * Passes an empty string as the default for missing keys, so callers get ""
                     * rather than null.
                     */
                    override fun read(key: String): String? {
                        return kvCache.getString(key, "")
                    }

                    override fun write(key: String, value: String) {
                        kvCache.putString(key, value)
                    }
                }
            }

            // Reads the first entry of the bundled whitelist archive.
            override fun provideBuiltInPermissionConfig(): String? {
                // An IOException while opening or reading the asset yields "". A null context or
                // null assets leaves the builder empty, which also yields "".
                return try {
                    val permissionStringBuilder = StringBuilder()
                    context?.assets?.open("jsb_whitelist.zip")?.use { inputStream ->
                        ZipInputStream(inputStream).use { zipInputStream ->
                            val zipEntry = zipInputStream.nextEntry
                            if (zipEntry != null) {
                                // The entry is read in chunks of up to 1024 bytes until read
                                // returns -1; for example, a 2500-byte entry may arrive as 1024,
                                // 1024 and 452 bytes. Each chunk is decoded with the platform
                                // default charset.
                                val buffer = ByteArray(1024)
                                var readLen = 0
                                while (zipInputStream.read(buffer, 0, 1024).also {
                                        readLen = it
                                    } >= 0) {
                                    permissionStringBuilder.append(String(buffer, 0, readLen))
                                }
                            }
                            zipInputStream.close()
                        }
                    }
                    permissionStringBuilder.toString()
                } catch (ex: IOException) {
                    ""
                }
            }

            override fun provideGeckoAccessKey(): String? {
                return GeckoConfig.getGamePackGlobalAccessKey()
            }

            override fun provideNamespaces(): List<String>? {
                return emptyList()
            }

            override fun provideCacheConfigPermissionCapacity(): Int {
                // This fixed capacity is handed to the SDK's permission cache config.
                return 128
            }

            override fun doPost(
                urlString: String?,
                headerMap: MutableMap<String, String>?,
                contentType: String,
                body: ByteArray
            ): String? {
                // Caller headers are copied first and Content-Type is put last, so contentType
                // replaces any Content-Type entry in headerMap.
                val requestHeader = mutableMapOf<String, String>().apply {
                    headerMap?.let { putAll(it) }
                    put("Content-Type", contentType)
                }
                // A null URL returns null and sends no request. Otherwise a service is created for
                // this URL on each call, and the same URL is passed again through @Url.
                return urlString?.let { url ->
                    val service = RetrofitClient.createService(url, BridgePermissionAPI::class.java)
                    val requestBody = e(contentType, body)
                    // Any exception while building or executing the call yields null, and so does
                    // a null call, response or body.
                    try {
                        val resultCall = service.doPost(url, requestHeader, requestBody)
                        val result = resultCall?.execute()
                        result?.body()
                    } catch (ex: Exception) {
                        null
                    }
                }
            }

            override fun doRequestRemoteConfigAsync(runnable: Runnable) {
                ThreadPools.getBackgroundExecutor().submit(runnable)
            }
        })
    }

    override fun getStage(): InitStage {
        return ApplicationOnCreate
    }

    interface BridgePermissionAPI {
        @POST
        fun doPost(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: h
        ): b_2<String>?
    }
}
