/*
 * Reads the base64 "context" query parameter of an incoming intent's URI and decodes it as UTF-8
 * JSON on the io scheduler. When that JSON marks the share as external, it logs the nested
 * "share_awake_to_app" payload as a ShareAwakeToAppEvent. handleIntent only starts this work and
 * returns false without waiting for it. The outcome is reported by SuccessAction or ErrorConsumer
 * through ALog, and each subscription is kept in disposables. navigate, navigateWithArgs and
 * canPop only forward to the superclass.
 */
package com.talrabex.biz.main.main_activity.deeplink.tea

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.navigation.d
import androidx.navigation.i
import androidx.navigation.xcommon.g
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * 外部分享唤醒 tea
 */
class DeeplinkTeaInterceptor : d {
    private val disposables = CompositeDisposable()
    override fun navigate(id: Int, args: Bundle?, extras: g?): i {
        return super.navigate(id, args, extras)
    }

    override fun navigateWithArgs(args: Bundle?, extras: g?): i {
        return super.navigateWithArgs(args, extras)
    }

    /**
     * Intents with no data URI are skipped. Decoding, parsing and logging all run inside the
     * Completable, so an exception from any of them reaches ErrorConsumer instead of the caller.
     */
    override fun handleIntent(intent: Intent): Boolean {
        intent.data?.let { uri ->
            Completable.fromAction {
                // base64 解码
                val contextJsonStr = String(Base64.decode(uri.getQueryParameter("context"), Base64.DEFAULT), StandardCharsets.UTF_8)
                val jsonObject = JsonUtil.parseJsonObject(contextJsonStr)
                handleShareAwakeToApp(jsonObject)
            }.subscribeOn(Schedulers.io())
                .subscribe(SuccessAction, ErrorConsumer)
                .addTo(disposables)
        }

        return false
    }

    override fun canPop(): Boolean {
        return super.canPop()
    }

    private fun handleShareAwakeToApp(jsonObject: JSONObject) {
        // The share_awake_to_app value is itself a JSON string, which is parsed a second time
        // below into ShareAwakeToAppEvent.
        val shareAwakeEventContent = jsonObject.getString("share_awake_to_app") ?: return
        val isExternal = jsonObject.getBoolean("is_external")
        if (!isExternal) return // 非外部分享唤醒不处理
        val shareAwakeToAppEvent = JsonUtil.fromJson(shareAwakeEventContent, ShareAwakeToAppEvent::class.java)
        shareAwakeToAppEvent?.let {
            EventContext().getLogger().logEvent(it)
        }
    }

    companion object {
        object SuccessAction : Action {
            override fun run() {
                // Both logging objects check the LazyLogger level first and initialize LazyLogger
                // on demand, so nothing is written when the level is above the threshold.
                if (LazyLogger.getLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.decorateTag(TAG), "$TAG -> onHandleDeepLink success")
                }
            }
        }

        object ErrorConsumer : Consumer<Throwable?> {
            override fun accept(t: Throwable?) {
                logError(t)
            }

            private fun logError(t: Throwable?) {
                if (LazyLogger.getLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    if (t == null) {
                        ALog.e(LazyLogger.decorateTag(TAG), "$TAG -> onHandleDeepLink failed")
                    } else {
                        ALog.e(LazyLogger.decorateTag(TAG), "$TAG -> onHandleDeepLink failed", t)
                    }
                }
            }
        }

        private const val TAG = "DeeplinkTeaInterceptor"
    }
}
