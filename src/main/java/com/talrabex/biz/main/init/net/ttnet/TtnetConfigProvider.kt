/*
 * Answers the network stack's queries about the app and the device. Each getter forwards to one
 * app helper (AppInfo, DeviceManager, LocaleUtil, AccountManager, CertificateStore). Every getter
 * except the four A/B ones first lets PatchProxy supply the value. TtnetDepend creates one
 * instance and passes it to both chromium adapters in its init method. The A/B getters return
 * empty strings with no patch check.
 */
package com.talrabex.biz.main.init.net.ttnet

import com.bytedance.apm.b_2
import com.bytedance.applog.AppLog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ttnet.b.a_2
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.arch.util.LocaleUtil
import com.talrabex.common.net.CertificateStore
import com.talrabex.common.util.AppContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class TtnetConfigProvider : a_2() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Debug logging follows the app's debug flag from AppInfoHolder.
     */
    override fun loggerDebug(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4693)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return AppInfoHolder.isDebug
    }

    /**
     * Returns the same AppInfo.getVersionCode value as getVersionCode further down, so the two
     * stay equal.
     */
    override fun getManifestVersionCode(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4695)
        if (result.isSupported) {
            return result.result as String
        }

        return AppInfo.getVersionCode().toString()
    }

    /**
     * The update version code is read separately from the manifest version code and can differ
     * from it.
     */
    override fun getUpdateVersionCode(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4692)
        if (result.isSupported) {
            return result.result as String
        }

        return AppInfo.getUpdateVersionCode().toString()
    }

    override fun getDeviceId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4691)
        if (result.isSupported) {
            return result.result as String
        }

        return DeviceManager.deviceId
    }

    override fun getChannel(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4688)
        if (result.isSupported) {
            return result.result as String
        }

        // The channel enum's value string is returned, not the enum name.
        return AppInfo.getAppChannel().value
    }

    override fun getVersionCode(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4689)
        if (result.isSupported) {
            return result.result as String
        }

        return AppInfo.getVersionCode().toString()
    }

    override fun getCarrierRegion(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4690)
        if (result.isSupported) {
            return result.result as String
        }

        // Region strings come from LocaleUtil and use the application context from AppContext.
        // getCarrierRegion, getSysRegion and getRegion each call a different LocaleUtil method.
        return LocaleUtil.getCarrierRegion(AppContext.getApplication())
    }

    /**
     * The four A/B getters return an empty string and have no PatchProxy check, so no patch can
     * change their values.
     */
    override fun getAbVersion(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFlag(): String {
        return ""
    }

    override fun getAppId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4703)
        if (result.isSupported) {
            return result.result as String
        }

        return AppInfo.getAppId()
    }

    override fun getGetDomainDefaultJSON(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4707)
        if (result.isSupported) {
            return result.result as String
        }

        // The default domain JSON comes straight from LogTagHelper, with no caching here.
        return LogTagHelper.getDomainDefaultJson()
    }

    override fun getBypassBOEJSON(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4694)
        if (result.isSupported) {
            return result.result as String
        }

        // Reads TtnetDepend's lazily built text, so the JSON from BypassJsonSupplier is built at
        // most once and then reused.
        return TtnetDepend.bypassBoeJson
    }

    override fun getSysRegion(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4702)
        if (result.isSupported) {
            return result.result as String
        }

        return LocaleUtil.getSysRegion(AppContext.getApplication())
    }

    override fun getLanguage(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4699)
        if (result.isSupported) {
            return result.result as String
        }

        // Only the language code of the current locale is returned. The country part is left out.
        return LocaleUtil.getLocale().language
    }

    override fun getVersionName(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4698)
        if (result.isSupported) {
            return result.result as String
        }

        return AppInfo.getVersionName()
    }

    override fun getIId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4697)
        if (result.isSupported) {
            return result.result as String
        }

        // The install id comes from DeviceManager.installId, the same value TtnetDepend.c puts
        // under "iid".
        return DeviceManager.installId
    }

    override fun getUUID(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4701)
        if (result.isSupported) {
            return result.result as String
        }

        return DeviceManager.clientUdid
    }

    override fun getAppName(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4706)
        if (result.isSupported) {
            return result.result as String
        }

        // The app name reported here is the package name, not a display label.
        return AppInfo.getPackageName()
    }

    override fun getUserId(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4708)
        if (result.isSupported) {
            return result.result as String
        }

        return AccountManager.instance.getUserId()
    }

    override fun getOpenUdid(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4705)
        if (result.isSupported) {
            return result.result as String
        }

        // An empty map is passed to AppLog.a and then its "openudid" entry is read. If that key is
        // absent after the call, an empty string is returned.
        val params: MutableMap<String, String> = HashMap()
        AppLog.a(params)
        return params["openudid"] ?: ""
    }

    override fun getRegion(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4704)
        if (result.isSupported) {
            return result.result as String
        }

        return LocaleUtil.getRegion(AppContext.getApplication())
    }

    /**
     * A null extra becomes "". JSONObject("") then throws, and the catch below swallows it, so no
     * event is sent. Any malformed extra JSON is dropped the same way.
     */
    override fun sendAppMonitorEvent(extra: String?, category: String?) {
        if (PatchProxy.proxy(arrayOf(extra, category), this, changeQuickRedirect, false, 4700).isSupported) {
            return
        }

        try {
            b_2.a(category, JSONObject(extra.orEmpty()))
        } catch (ignore: Throwable) {
        }
    }

    /**
     * On the release channel no opaque data is returned. On other channels the CertificateStore
     * list is returned and also passed to scheduleLoad.
     */
    override fun getOpaqueData(): ArrayList<ByteArray>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4696)
        if (result.isSupported) {
            return result.result as ArrayList<ByteArray>?
        }

        if (AppInfoHolder.isReleaseChannel()) {
            return null
        }
        // The also block hands the same list object to scheduleLoad before that list is returned
        // to the caller.
        return CertificateStore.getOpaqueData().also {
            CertificateStore.scheduleLoad(it)
        }
    }
}
