/*
 * Supplies the account library's settings: the passport host from HostConfig, the given context, a
 * verify handler that hands verification to TuringVerifier, a checker that returns true for any
 * context, and a monitor that forwards events and the user id to com.bytedance.applog.a_2.a.
 */
package com.talrabex.biz.me.account.config

import android.content.Context
import com.bytedance.sdk.account.utils.IMonitor
import com.talrabex.biz.me.account.verify.TuringVerifier
import com.talrabex.common.arch.util.HostConfig
import com.ss.android.account.a.b
import org.json.JSONObject

class AccountConfig(private val context: Context) : com.ss.android.AccountConfigImpl() {
    override fun getHost(): String = HostConfig.passportHost

    override fun getContext(): Context = context

    /**
     * Builds a new handler on each call instead of reusing one.
     */
    fun e(): b = AccountVerifyHandler()

    fun f(): com.ss.android.account.c.a_2 = AlwaysAllowChecker

    fun c(): Boolean = true

    fun d(): Boolean = true

    fun g(): Boolean = false

    override fun getMonitor(): IMonitor = AppLogMonitor()

    class AccountVerifyHandler : com.ss.android.account.a.a_2() {
        // Passes the code, decision config and callback unchanged to TuringVerifier, which later
        // calls onSuccess or onFail on that callback.
        override fun a(code: Int, decisionConf: String, callback: b.a_2?) {
            TuringVerifier.verify(code, decisionConf, callback)
        }

        override fun a(context: Context?): Boolean = true
    }

    object AlwaysAllowChecker : com.ss.android.account.c.a_2 {
        override fun a(context: Context?): Boolean = true
    }

    class AppLogMonitor : IMonitor {
        override fun onEvent(eventName: String?, jsonObject: JSONObject?) {
            // A null event name is sent as an empty string, while the JSON object is passed on
            // even when null.
            com.bytedance.applog.a_2.a(eventName ?: "", jsonObject)
        }

        override fun setAppLogInfo(userId: Long, sessionKey: String?) {
            // Only the user id is forwarded and the session key is not used.
            com.bytedance.applog.a_2.a(userId)
        }
    }
}
