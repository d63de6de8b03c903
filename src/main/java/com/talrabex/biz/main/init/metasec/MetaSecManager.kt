/*
 * Turns app events into scene reports. start schedules a cold_start report one second later and
 * registers account and device listeners. From then on, login, logout and changes of the device or
 * install ID each lead to a report. Every call gets its target by calling c.a with the app's
 * version name and does nothing when that returns null.
 */
package com.talrabex.biz.main.init.metasec

import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object MetaSecManager {
    private val accountListener = object : AccountListener {
        override fun onAccountChanged(account: Account) {
        }

        override fun onStateChanged(state: AccountState) {
            // Only login and logout produce reports. Other states are ignored, and
            // onAccountChanged reports nothing.
            when (state) {
                AccountState.LOG_IN -> onLogin()
                AccountState.LOG_OUT -> MetaSecManager.reportScene("logout")
                else -> { }
            }
        }
    }

    private val didListener = object: DeviceManager.DeviceListener {
        override fun onDidChanged(did: String) {
            MetaSecManager.onDidChanged(did)
        }

        override fun onInstallIdChanged(iid: String) {
            MetaSecManager.onIidChanged(iid)
        }
    }

    fun start() {
        scheduleColdStartReport()
        AccountManager.instance.addListener(accountListener)
        DeviceManager.addListener(didListener)
    }

    fun reportScene(scene: String) {
        // The lookup is repeated for every report. A null result drops the scene without any log.
        val ml = com.bytedance.mobsec.metasec.ml.c.a(AppInfo.versionName)
        ml?.a(scene)
    }

    fun onDidChanged(did: String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("MetaSecSdkPlugin"), "did change ,now is $did")
        }
        val ml = com.bytedance.mobsec.metasec.ml.c.a(AppInfo.versionName)
        // Passes the new device ID first, then reports the same did-iid-update scene that
        // onIidChanged uses.
        ml?.b(did)
        ml?.a("did-iid-update")
    }

    fun onIidChanged(iid: String) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("MetaSecSdkPlugin"), "iid change ,now is $iid")
        }
        val ml = com.bytedance.mobsec.metasec.ml.c.a(AppInfo.versionName)
        ml?.c(iid)
        ml?.a("did-iid-update")
    }

    fun scheduleColdStartReport() {
        // delay emits the value on RxJava's computation scheduler, so start returns without
        // waiting for the report.
        Observable.just(true).delay(1, TimeUnit.SECONDS)
            .subscribe(Consumer<Boolean> {
                MetaSecManager.reportScene("cold_start")
            })
    }

    fun onLogin() {
        // The lookup's result is used only for d here; reportScene performs its own lookup before
        // reporting login.
        com.bytedance.mobsec.metasec.ml.c.a(AppInfo.versionName)?.d(com.ss.android.token.c.c())
        MetaSecManager.reportScene("login")
    }
}
