/*
 * Keeps the personalized-recommendation switch in step between local storage and the server, and
 * holds back server updates until the privacy policy has been shown. Before that point,
 * updateSwitch only stores the value locally and sets pendingUpdate; onPrivacyCheckPassed marks
 * the policy shown and then checkPendingUpdate sends the stored value. Every server call goes
 * through requestSwitchUpdate, which waits for a device id, posts the value through
 * PersonalRecommendSwitchRepo and keeps one shared disposable, so a newer request cancels the
 * previous one. A successful update sets PersonalRecommendUpdateSwitch to true, and
 * initRecommendSwitch checks that flag to decide whether to sync.
 */
package com.talrabex.biz.privacy.settings

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.PrivacyRuleNotifier
import com.talrabex.biz.privacy.settings.personalrecommend.PersonalRecommendSwitch
import com.talrabex.biz.privacy.settings.personalrecommend.PersonalRecommendUpdateSwitch
import com.talrabex.biz.privacy.settings.personalrecommend.UpdatePrivacySettingResponse
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitManager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.logger.AppLogHelper
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

object PersonalRecommendManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Holds the subscription of the latest requestSwitchUpdate call. It is replaced on each new
     * request and cleared by disposeSwitchUpdate.
     */
    private var disposable: Disposable? = null

    /**
     * Set when a switch change was stored locally before the policy was shown, then read and
     * cleared by checkPendingUpdate. It is volatile so that a write is seen by other threads.
     */
    @Volatile
    private var pendingUpdate = false

    /**
     * 初始化开关：本地未设置时默认打开，远端未更新时同步打开状态
     */
    fun initRecommendSwitch() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13166);
        if (proxy.isSupported) {
            return;
        }
        // The local setting is turned on only when none exists yet; an existing choice, on or off,
        // is kept.
        if (!PersonalRecommendSwitch.isSettingSet()) {
            // 首次默认打开
            applySwitch(true)
        }
        // Until a server update has succeeded once, this sends true with updateLocal false. Only
        // the server and, on success, the update flag change, and the result is only logged.
        if (!PersonalRecommendUpdateSwitch.isEnabled()) {
            requestSwitchUpdate(true, false) { res ->
                val proxy = PatchProxy.proxy(arrayOf(if (res) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13159);
                if (proxy.isSupported) {
                    return@requestSwitchUpdate;
                }
                // Logs only when the configured level is INFO or finer, and initializes LazyLogger
                // first if it has not been set up.
                if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.INFO) <= 0) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(LazyLogger.buildTag("PersonalRecommendManager"), "initUpdateRemoteSwitchStatus, res=$res")
                }
            }
        }
    }

    fun updateSwitch(status: Boolean, result: (Boolean) -> Unit) {
        val proxy = PatchProxy.proxy(arrayOf(if (status) 1.toByte() else 0.toByte(), result), this, changeQuickRedirect, false, 13167);
        if (proxy.isSupported) {
            return;
        }
        // Before the policy is shown, status is stored locally, marked pending and reported as
        // true at once. After that, result receives the server outcome, and local storage changes
        // only on success.
        if (PrivacyPolicyShowConfig.isShown()) {
            requestSwitchUpdate(status, true, result)
        } else {
            setPendingSwitch(status)
            result.invoke(true)
        }
    }

    /**
     * 隐私检查通过后，同步之前暂存的开关状态
     */
    private fun checkPendingUpdate() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13164);
        if (proxy.isSupported) {
            return;
        }
        if (pendingUpdate) {
            // Sends the effective local setting, where 1 means on. The flag is cleared right after
            // the request starts, not when it completes, so a failed send is not retried here.
            requestSwitchUpdate(PersonalRecommendSwitch.getEffectiveSetting() == 1, false) { res ->
                val proxy = PatchProxy.proxy(arrayOf(if (res) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13158);
                if (proxy.isSupported) {
                    return@requestSwitchUpdate;
                }
                if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.INFO) <= 0) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(LazyLogger.buildTag("PersonalRecommendManager"), "checkUpdateCacheSwitchStatus, res=$res")
                }
            }
            pendingUpdate = false
        }
    }

    fun resetInitState() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13170);
        if (proxy.isSupported) {
            return;
        }
        InitManager.reset()
    }

    fun onPrivacyCheckPassed(result: (() -> Unit)?) {
        val proxy = PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 13173);
        if (proxy.isSupported) {
            return;
        }
        // Order matters here. The policy is marked shown before checkPendingUpdate runs, so any
        // later updateSwitch goes straight to the server, and the pending value is sent before the
        // PrivacyCheckEnd stage runs.
        InitManager.start()
        PrivacyPolicyShowConfig.markShown()
        PrivacyRuleNotifier.notifyRuleChanges()
        checkPendingUpdate()
        InitManager.runStage(PrivacyCheckEnd)
        // App logging starts only if an activity is on top; result, if given, runs last.
        ActivityStackTracker.topActivity?.let {
            AppLogHelper.start(it)
        }
        result?.invoke()
    }

    fun disposeSwitchUpdate() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13175);
        if (proxy.isSupported) {
            return;
        }
        // Cancels the in-flight request so its callbacks are no longer delivered; with nothing
        // pending this does nothing.
        disposable?.dispose()
        disposable = null
    }

    private fun requestSwitchUpdate(isOpen: Boolean, updateLocal: Boolean, callback: (Boolean) -> Unit) {
        val proxy = PatchProxy.proxy(arrayOf(if (isOpen) 1.toByte() else 0.toByte(), if (updateLocal) 1.toByte() else 0.toByte(), callback), this, changeQuickRedirect, false, 13169);
        if (proxy.isSupported) {
            return;
        }
        // The previous subscription is disposed first, so only the newest request can deliver a
        // callback.
        disposable?.dispose()
        // Each device id the observable emits triggers an update POST through flatMap, and the
        // responses are handled on the computation scheduler.
        disposable = DeviceManager.observeDeviceId()
            .flatMap(Function<String, Observable<UpdatePrivacySettingResponse>> {
                val proxy = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13160);
                if (proxy.isSupported) {
                    return@Function proxy.result as Observable<UpdatePrivacySettingResponse>;
                }
                PersonalRecommendSwitchRepo.updateSwitch(isOpen)
            })
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .subscribe(
                Consumer<UpdatePrivacySettingResponse> {
                    val proxy = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13161);
                    if (proxy.isSupported) {
                        return@Consumer;
                    }
                    if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.INFO) <= 0) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.buildTag("PersonalRecommendManager"), "updateSwitchStatus: status=$isOpen, isSuccess=${it.isSuccess()}")
                    }
                    // On success with updateLocal true, the local switch takes isOpen; for
                    // example, updateSwitch(false) after the policy is shown writes off. The
                    // update flag is set in either case before callback(true) runs. A failed
                    // response changes no local state.
                    if (it.isSuccess()) {
                        if (updateLocal) {
                            applySwitch(isOpen)
                        }
                        applyRecommendDefault()
                        callback.invoke(true)
                    } else {
                        callback.invoke(false)
                    }
                },
                Consumer<Throwable> { th ->
                    val proxy = PatchProxy.proxy(arrayOf(th), this, changeQuickRedirect, false, 13162);
                    if (proxy.isSupported) {
                        return@Consumer;
                    }
                    // Errors are logged at ERROR level or finer and reported as false, with local
                    // state unchanged.
                    if (LazyLogger.getLogLevel().compareTo(LazyLogger.LogLevel.ERROR) <= 0) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        if (th == null) {
                            ALog.e(LazyLogger.buildTag("PersonalRecommendManager"), "updateSwitchStatus error")
                        } else {
                            ALog.e(LazyLogger.buildTag("PersonalRecommendManager"), "updateSwitchStatus error", th)
                        }
                    }
                    callback.invoke(false)
                }
            )
    }

    private fun setPendingSwitch(status: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf(if (status) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13174);
        if (proxy.isSupported) {
            return;
        }
        // The local value is written now, and checkPendingUpdate later sends
        // PersonalRecommendSwitch's effective setting to the server.
        pendingUpdate = true
        applySwitch(status)
    }

    /**
     * 更新本地存储的开关缓存
     */
    private fun applySwitch(enable: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf(if (enable) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13168);
        if (proxy.isSupported) {
            return;
        }
        PersonalRecommendSwitch.setEnabled(enable)
    }

    /**
     * 更新开关未打开时将其打开
     */
    private fun applyRecommendDefault() {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13165);
        if (proxy.isSupported) {
            return;
        }
        // Nothing in this code sets the flag back to false, so after one success
        // initRecommendSwitch stops sending its initial request.
        if (!PersonalRecommendUpdateSwitch.isEnabled()) {
            PersonalRecommendUpdateSwitch.setEnabled(true)
        }
    }
}
