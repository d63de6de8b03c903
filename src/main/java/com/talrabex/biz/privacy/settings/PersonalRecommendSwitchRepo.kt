/*
 * Wraps the privacy-settings HTTP API for the recommendation switch. updateSwitch sends setting
 * type 10 with "on" or "off" and returns the response Observable without subscribing to it. The
 * Retrofit service is created once, lazily, on the first getApi call and reused afterwards.
 */
package com.talrabex.biz.privacy.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.settings.personalrecommend.UpdatePrivacySettingResponse
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

object PersonalRecommendSwitchRepo : BaseRepository() {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun getTag(): String {
        return "PersonalRecommendSwitchRepo"
    }

    /**
     * The default synchronized lazy builds the service only once, even with concurrent first
     * calls.
     */
    private val apiService = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13176);
        if (proxy.isSupported) {
            return@lazy proxy.result as PrivacySettingsApi;
        }
        return@lazy RetrofitClient.createService(PrivacySettingsApi::class.java)
    }

    fun updateSwitch(status: Boolean): Observable<UpdatePrivacySettingResponse> {
        val proxy = PatchProxy.proxy(arrayOf(if (status) {
            1.toByte()
        } else {
            0.toByte()
        }), this, changeQuickRedirect, false, 13181);
        if (proxy.isSupported) {
            return proxy.result as Observable<UpdatePrivacySettingResponse>;
        }
        // Callers pass only the Boolean; the setting type is fixed at 10 for every call through
        // this method.
        return updateSwitchRemote(10, status)
    }

    private fun updateSwitchRemote(type: Int, status: Boolean): Observable<UpdatePrivacySettingResponse> {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(type, if (status) {
            1.toByte()
        } else {
            0.toByte()
        }), this, changeQuickRedirect, false, 13182);
        if (proxy.isSupported) {
            return proxy.result as Observable<UpdatePrivacySettingResponse>;
        }
        // For example, status false posts setting_type=10 and setting_value=off. The request runs
        // only when the caller subscribes to the returned Observable.
        return getApi().updateSwitchStatus(type, status.toSwitchValue())
    }

    /**
     * Maps true to "on" and false to "off", the string form the API's setting_value field takes.
     */
    private fun Boolean.toSwitchValue() = if (this) {
        "on"
    } else {
        "off"
    }

    private fun getApi(): PrivacySettingsApi {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13178);
        if (proxy.isSupported) {
            return proxy.result as PrivacySettingsApi;
        }
        return apiService.value
    }
}
