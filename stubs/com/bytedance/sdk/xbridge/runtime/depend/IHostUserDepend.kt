// Stand-in for the XBridge runtime's user depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import android.app.Activity

interface IHostUserDepend {
    class UserModelExt
    class LoginParamsExt

    interface ILoginStatusCallback {
        fun onSuccess()
        fun onFail()
    }

    interface ILogoutStatusCallback {
        fun onSuccess()
        fun onFail()
    }

    fun getAvatarURL(): String?
    fun getBoundPhone(): String?
    fun getNickname(): String?
    fun getSecUid(): String?
    fun getUniqueID(): String?
    fun getUserId(): String?
    fun getUserModelExt(): UserModelExt?
    fun hasLogin(): Boolean
    fun login(activity: Activity, loginStatusCallback: ILoginStatusCallback, extraData: MutableMap<String, String>?)
    fun login(activity: Activity, loginStatusCallback: ILoginStatusCallback, extraData: MutableMap<String, String>?, params: LoginParamsExt)
    fun logout(activity: Activity, logoutStatusCallback: ILogoutStatusCallback, extraData: MutableMap<String, String>?)
}
