/*
 * Sets up the account SDK's login service after the privacy check stage, once TeaInitTask has run.
 * initOneKeyLogin builds a one-key login config and adds up to three host pairs from
 * HostPairStore. It then hands that config to AccountSdkConfig together with host packages, a log
 * bridge and a UI delegate. The delegate sends the SDK's URL requests to hybrid pages, giving
 * three known agreement URLs a titled protocol page. It also swaps the SDK's image views for
 * circular AsyncImageViews and shows toasts through ToastHelper. SdkLogBridge forwards the SDK's
 * log calls to ALog by level.
 */
package com.talrabex.biz.me.account.init

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.account.sdk.login.AccountSdkConfig
import com.bytedance.account.sdk.login.LoginServiceImpl
import com.bytedance.account.sdk.login.config.LoginStatusCallback
import com.bytedance.account.sdk.login.config.LoginUiDelegate
import com.bytedance.applog.a_2
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.me.R
import com.talrabex.biz.me.account.config.AccountConfig
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.arch.util.HostPairStore
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.init.BaseInitTask
import com.talrabex.common.init.InitStage
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColorRes
import com.talrabex.common.util.ext.getStringRes
import com.ss.android.agilelogger.ALog

class XAccountInitTask(context: Context) : BaseInitTask(context, TAG, false) {

    companion object {
        private const val TAG = "XAccountInitTask"
    }

    /**
     * Built lazily on the first URL request, so the string resources are read only then. Keys must
     * match the requested URL exactly. A URL that differs in any character, for example an extra
     * query parameter, falls through to the plain hybrid page.
     */
    private val protocolLinks: Map<String, String> by lazy {
        val cmccText = getStringRes(R.string.login_title_mobile_protocol)
        val ctccText = getStringRes(R.string.login_title_telecom_protocol)
        val cuccText = getStringRes(R.string.login_title_nuicom_protocol)
        mapOf(
            "https://wap.cmpassport.com/resources/html/contract.html" to cmccText,
            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true" to ctccText,
            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true" to cuccText,
        )
    }

    private val sdkLogBridge = SdkLogBridge()

    /**
     * Passed to the SDK as its router, which calls these hooks for navigation, images and toasts.
     */
    private val loginListener = object : LoginUiDelegate {

        override fun openUrl(url: String?, params: Map<String, *>?) {
            // The page opens from the most recently resumed activity. If no activity is tracked or
            // the URL is null, the request is dropped with no feedback.
            val activity = ActivityStackTracker.lastResumedActivity?.get()
            activity ?: return
            url ?: return
            // A URL found in protocolLinks opens the protocol activity with its mapped title, and
            // any other URL opens a generic hybrid activity. If getHybridServices returns null,
            // neither opens.
            if (protocolLinks.containsKey(url)) {
                HybridServiceLocator.getHybridServices()?.openProtocolActivity(
                    activity,
                    url,
                    this@XAccountInitTask.protocolLinks[url]
                )
            } else {
                HybridServiceLocator.getHybridServices()?.openHybridActivity(activity, url)
            }
        }

        // The image is not loaded into the SDK's ImageView. Instead, a circular AsyncImageView
        // with a 1 dp grey border takes that view's slot. A null view does nothing.
        override fun loadImage(imageUrl: String?, view: ImageView?) {
            view ?: return
            val avatarView = AsyncImageView(view.context)
            avatarView.setRoundAsCircle(true)
            avatarView.setImageURI(imageUrl)
            avatarView.setBorder(getColorRes(R.color.common_grey6), dip2px(1).toFloat())
            replaceView(view, avatarView)
        }

        override fun onRelease() {
        }

        // Returns false on every call, so this delegate claims no URL.
        override fun interceptUrl(activity: Activity?, url: String?): Boolean {
            return false
        }

        // Returns true after showing the toast itself.
        override fun showToast(message: String): Boolean {
            ToastHelper.showToast(message)
            return true
        }

        override fun isCustomUi(): Boolean {
            return false
        }
    }

    override fun start() {
        initOneKeyLogin()
    }

    override fun getStage(): InitStage {
        return PrivacyCheckEnd
    }

    private fun initOneKeyLogin() {
        // Passing a_2::a (AppLog's onEventV3) routes the one-key login config's events through AppLog.
        val params = OnekeyLoginConfig(a_2::a)
        // Each pair is optional, and a null pair leaves its setting unset. The first, second and
        // third pairs feed the CM, CU and CT settings in that order.
        HostPairStore.firstPair?.let {
            params.setCMSetting(it.first, it.second)
        }
        HostPairStore.secondPair?.let {
            params.setCUSetting(it.first, it.second)
        }
        HostPairStore.thirdPair?.let {
            params.setCTSetting(it.first, it.second)
        }
        // All builder calls must come before build() below, because the config is built and handed
        // to init only once per start.
        val config = AccountSdkConfig.Builder()
            .hostApp(AccountConfig(getContext()))
            .config(params)
            .hostPackages(listOf(HostConfig.apiHost, "services.example", "corp.example"))
            .enabled(true)
            .statusCallback(sdkLogBridge)
            .router(loginListener)
        LoginServiceImpl.getInstance().init(config.build())
    }

    private fun replaceView(oldView: View, newView: View) {
        // A view with no ViewGroup parent is left in place, and the new view is never attached.
        val parent = oldView.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(oldView)
        parent.removeView(oldView)
        // Reusing the old index and layout params puts the new view in the same position with the
        // same size rules.
        newView.layoutParams = oldView.layoutParams
        parent.addView(newView, index)
    }

    override fun getDependencies(): List<String> {
        return listOf("TeaInitTask")
    }


    /**
     * Forwards the account SDK's logs to ALog; levels 1..5 are error, warn, debug, info, verbose.
     */
    class SdkLogBridge : LoginStatusCallback {
        /**
         * Returns 5, the highest level that log handles.
         */
        override fun getLogLevel(): Int = 5

        /**
         * Each level is first checked against LazyLogger's threshold, and LazyLogger is
         * initialised only just before writing. Levels outside 1..5 are dropped.
         */
        override fun log(level: Int, tag: String, msg: String) {
            when (level) {
                1 -> {
                    val realTag = LazyLogger.buildTag(tag)
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.e(realTag, msg)
                    }
                }
                2 -> {
                    val realTag = LazyLogger.buildTag(tag)
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.WARN) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.w(realTag, msg)
                    }
                }
                3 -> {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.d(LazyLogger.buildTag(tag), msg)
                    }
                }
                4 -> {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.i(LazyLogger.buildTag(tag), msg)
                    }
                }
                5 -> {
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.VERBOSE) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.v(LazyLogger.buildTag(tag), msg)
                    }
                }
            }
        }
    }
}
