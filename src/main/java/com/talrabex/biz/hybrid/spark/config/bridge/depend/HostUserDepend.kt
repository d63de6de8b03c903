/*
 * Answers the bridge's user queries from the AccountManager singleton. Avatar and nickname are
 * read only when the current account is a UserAccount, while user id and login state come straight
 * from the manager. Bound phone, sec uid, unique id and the extended user model always return
 * null. Login and logout go through AccountManager, with the bridge callback wrapped in
 * LoginCallbackAdapter or LogoutCallbackAdapter so that success and failure reach it.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.app.Activity
import com.bytedance.sdk.xbridge.runtime.depend.IHostUserDepend
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.net.entity.url.getOriginUrl

/**
 * @description HostUserDepend
 * ---- 用户状态
 */

class HostUserDepend: IHostUserDepend {
    override fun getAvatarURL(): String? {
        // Returns null when there is no account or it is not a UserAccount; the medium avatar URL
        // is passed through getOriginUrl before it is returned.
        val account = AccountManager.instance.account
        return (account as? UserAccount)?.user?.mediumAvatarUrl?.getOriginUrl()
    }

    override fun getBoundPhone(): String? {
        return null
    }


    override fun getNickname(): String? {
        val account = AccountManager.instance.account
        return (account as? UserAccount)?.user?.nickname
    }

    override fun getSecUid(): String? {
        return null
    }

    override fun getUniqueID(): String? {
        return null
    }

    override fun getUserId(): String? {
        return AccountManager.instance.userId
    }


    override fun getUserModelExt(): IHostUserDepend.UserModelExt? {
        return null
    }

    override fun hasLogin(): Boolean {
        return AccountManager.instance.isLoggedIn()
    }

    override fun login(
        activity: Activity,
        loginStatusCallback: IHostUserDepend.ILoginStatusCallback,
        extraData: MutableMap<String, String>?
    ) {

        // Only the callback is handed on; activity and extraData are not passed to AccountManager.
        val mLoginCallbackAdapter = LoginCallbackAdapter(loginStatusCallback)
        AccountManager.instance.login(callback = mLoginCallbackAdapter)
    }


    override fun login(
        activity: Activity,
        loginStatusCallback: IHostUserDepend.ILoginStatusCallback,
        extraData: MutableMap<String, String>?,
        params: IHostUserDepend.LoginParamsExt
    ) {
        // The extra params are dropped, so this overload behaves like the one above.
        login(activity, loginStatusCallback, extraData)
    }

    override fun logout(
        activity: Activity,
        logoutStatusCallback: IHostUserDepend.ILogoutStatusCallback,
        extraData: MutableMap<String, String>?
    ) {

        val mLoginCallbackAdapter = LogoutCallbackAdapter(logoutStatusCallback)
        AccountManager.instance.logout(mLoginCallbackAdapter)
    }

}
