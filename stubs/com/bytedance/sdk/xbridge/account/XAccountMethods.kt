// Stand-in for the bridge SDK's standard x.getUserInfo and x.login methods (not served): both go
// through the host's user depend.
package com.bytedance.sdk.xbridge.account

import android.app.Activity
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime

interface XUserInfoResult : XBaseResultModel {
    @get:XBridgeParamField(isGetter = true, keyPath = "hasLoggedIn") @set:XBridgeParamField(isGetter = false, keyPath = "hasLoggedIn")
    var hasLoggedIn: Boolean
    @get:XBridgeParamField(isGetter = true, keyPath = "userID") @set:XBridgeParamField(isGetter = false, keyPath = "userID")
    var userID: String?
    @get:XBridgeParamField(isGetter = true, keyPath = "nickname") @set:XBridgeParamField(isGetter = false, keyPath = "nickname")
    var nickname: String?
    @get:XBridgeParamField(isGetter = true, keyPath = "avatarURL") @set:XBridgeParamField(isGetter = false, keyPath = "avatarURL")
    var avatarURL: String?
}

private fun IHostUserDepend.toResult() = createXModel(XUserInfoResult::class).also {
    it.hasLoggedIn = hasLogin()
    it.userID = getUserId()
    it.nickname = getNickname()
    it.avatarURL = getAvatarURL()
}

class XGetUserInfoMethod : XCoreIDLBridgeMethod<XGetUserInfoMethod.Params, XUserInfoResult>() {
    override val name = "x.getUserInfo"
    override val access = IDLXBridgeMethod.Access.PRIVATE

    interface Params : XBaseParamModel

    override fun handle(params: Params, callback: CompletionBlock<XUserInfoResult>, type: XBridgePlatformType) {
        val user = XBaseRuntime.INSTANCE?.hostUserDepend
        if (user == null) callback.onFailure(0, "hostUserDepend not provided") else callback.onSuccess(user.toResult())
    }
}

class XLoginMethod : XCoreIDLBridgeMethod<XLoginMethod.Params, XUserInfoResult>() {
    override val name = "x.login"
    override val access = IDLXBridgeMethod.Access.PRIVATE

    interface Params : XBaseParamModel

    override fun handle(params: Params, callback: CompletionBlock<XUserInfoResult>, type: XBridgePlatformType) {
        val user = XBaseRuntime.INSTANCE?.hostUserDepend
        val activity = getSDKContext()?.getObject(Activity::class.java)
        if (user == null || activity == null) {
            callback.onFailure(0, "hostUserDepend or activity not provided")
            return
        }
        if (user.hasLogin()) {
            callback.onSuccess(user.toResult())
            return
        }
        user.login(activity, object : IHostUserDepend.ILoginStatusCallback {
            override fun onSuccess() = callback.onSuccess(user.toResult())
            override fun onFail() = callback.onFailure(0, "login failed")
        }, null)
    }
}
