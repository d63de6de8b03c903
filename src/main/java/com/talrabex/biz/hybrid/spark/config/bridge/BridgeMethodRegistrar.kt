/*
 * Registers the bridge method handler classes with the XBridge registry in one call. The handlers
 * come from two sources. One is the xbridge SDK's stock account, info, log, network, route and UI
 * methods. The other is this app's own hybrid.method classes for safe area, title bar, navigation
 * items, loading state, photos, phone calls, the browser, toast, recommendation and basic-mode
 * settings, and purchases. registerMethods returns nothing and is called from
 * HybridBridgeInitializer after the runtime has been set up.
 */
package com.talrabex.biz.hybrid.spark.config.bridge

import com.bytedance.sdk.xbridge.account.XGetUserInfoMethod
import com.bytedance.sdk.xbridge.account.XLoginMethod
import com.bytedance.sdk.xbridge.info.XGetAppInfoMethod
import com.bytedance.sdk.xbridge.log.XReportAppLogMethod
import com.bytedance.sdk.xbridge.network.XRequestMethod
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.route.XCloseMethod
import com.bytedance.sdk.xbridge.route.XOpenMethod
import com.bytedance.sdk.xbridge.ui.XHideLoadingMethod
import com.bytedance.sdk.xbridge.ui.XShowLoadingMethod
import com.bytedance.sdk.xbridge.ui.XShowModalMethod
import com.talrabex.biz.hybrid.method.GetSafeAreaMethod
import com.talrabex.biz.hybrid.method.OpenBrowserMethodImpl
import com.talrabex.biz.hybrid.method.PhoneCallMethodImpl
import com.talrabex.biz.hybrid.method.SetLoadingStateMethod
import com.talrabex.biz.hybrid.method.SetNavigationItemsMethod
import com.talrabex.biz.hybrid.method.SetTitleBarMethod
import com.talrabex.biz.hybrid.method.basic_mode.GetBasicModeStatusHandler
import com.talrabex.biz.hybrid.method.basic_mode.SetBasicModeStatusHandler
import com.talrabex.biz.hybrid.method.toast.ShowToastMethodImpl
import com.talrabex.biz.hybrid.method.pay.PurchaseOfferHandler
import com.talrabex.biz.hybrid.method.personalrecommendstatus.GetPersonalRecommendStatusMethod
import com.talrabex.biz.hybrid.method.personalrecommendstatus.SetPersonalRecommendStatusMethod
import com.talrabex.biz.hybrid.method.photo.TakePhotoMethodImpl
import com.talrabex.biz.hybrid.method.photo.UploadPhotoMethod
import unnamed.CommonBridgeMethod

/**
 * 管理bridge方法
 */
object BridgeMethodRegistrar {

    // 注册bridge方法
    fun registerMethods() {
        // Only Class objects are passed, so no handler instance is built in this method;
        // CommonBridgeMethod comes from the unnamed package and is registered ahead of the SDK
        // methods.
        XBridge.registerIDLMethod(CommonBridgeMethod::class.java)
        XBridge.registerIDLMethod(XReportAppLogMethod::class.java)
        XBridge.registerIDLMethod(XGetAppInfoMethod::class.java)
        XBridge.registerIDLMethod(XGetUserInfoMethod::class.java)
        XBridge.registerIDLMethod(XLoginMethod::class.java)
        XBridge.registerIDLMethod(XCloseMethod::class.java)
        XBridge.registerIDLMethod(XOpenMethod::class.java)
        // ShowToastMethodImpl is this app's own toast handler, registered among the SDK UI methods
        // rather than in the app-specific block below.
        XBridge.registerIDLMethod(ShowToastMethodImpl::class.java)
        XBridge.registerIDLMethod(XShowModalMethod::class.java)
        XBridge.registerIDLMethod(XRequestMethod::class.java)
        XBridge.registerIDLMethod(XShowLoadingMethod::class.java)
        XBridge.registerIDLMethod(XHideLoadingMethod::class.java)
        XBridge.registerIDLMethod(XReportAppLogMethod::class.java)

        // From here on every handler is an app class from the hybrid.method package, not from the
        // xbridge SDK.
        XBridge.registerIDLMethod(GetSafeAreaMethod::class.java)
        XBridge.registerIDLMethod(SetTitleBarMethod::class.java)
        XBridge.registerIDLMethod(SetNavigationItemsMethod::class.java)
        XBridge.registerIDLMethod(SetLoadingStateMethod::class.java)
        XBridge.registerIDLMethod(UploadPhotoMethod::class.java)
        XBridge.registerIDLMethod(TakePhotoMethodImpl::class.java)
        XBridge.registerIDLMethod(PhoneCallMethodImpl::class.java)
        XBridge.registerIDLMethod(OpenBrowserMethodImpl::class.java)

        //设置
        XBridge.registerIDLMethod(GetPersonalRecommendStatusMethod::class.java)
        // The read and write handlers for personal recommendation status are registered together,
        // as are the basic-mode get and set handlers below.
        XBridge.registerIDLMethod(SetPersonalRecommendStatusMethod::class.java)

        // set_basic_mode_status method
        XBridge.registerIDLMethod(GetBasicModeStatusHandler::class.java)
        XBridge.registerIDLMethod(SetBasicModeStatusHandler::class.java)
        // pay method
        XBridge.registerIDLMethod(PurchaseOfferHandler::class.java)
    }

}
