/*
 * Init task that installs a fresh EntitlementCenter into the shared EntitlementCenterProxy, starts
 * observing its entitlement state and registers an account listener. The listener repeats that
 * setup on each login. On logout it first refreshes the old implementation, then installs a new
 * one.
 */
package com.talrabex.biz.entitlement

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitTask
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.subscribeSilently
import com.ss.android.agilelogger.ALog

/**
 * The task name passed to InitTask differs from NAME, which is used here only as a log tag.
 */
class EntitlementInitTask(context: Context) : InitTask(context, name = "FetchEntitlementInitTask", background = false) {

    private val accountListener = AccountStateListener()

    override fun stage(): PrivacyCheckEnd {
        return PrivacyCheckEnd
    }

    /**
     * Lists the other init tasks, by name, that this task depends on.
     */
    override fun dependencies(): List<String> {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1512)
        if(proxyResult.isSupported) {
            return proxyResult.result as List<String>
        }
        return listOf(
            "NetInitTask",
            "FetchInterfaceInitTask",
        )
    }

    override fun onCreate() {
        if(PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1511).isSupported) {
            return
        }
        EntitlementCenterProxy.getInstance().apply {
            if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag(NAME), "onCreate")
            }
            // The implementation must be injected before observeEntitlementState is called,
            // because the proxy returns Observable.error when none is set.
            setEntitlementCenterImpl(EntitlementCenter())
            observeEntitlementState().subscribeSilently()
        }
        // The listener is added only after the first center is installed, so login and logout
        // events find one to replace.
        AccountManager.addListener(accountListener)
    }

    class AccountStateListener : AccountListener {
        /**
         * Account changes are ignored; only LOG_IN and LOG_OUT state changes rebuild the center.
         */
        override fun onAccountChanged(account: Account) {
            if (PatchProxy.proxy(arrayOf(account), this, quickRedirect, false, 1509).isSupported) return
        }

        override fun onStateChanged(state: AccountState) {
            if (PatchProxy.proxy(arrayOf(state), this, quickRedirect, false, 1510).isSupported) return
            when (state) {
                AccountState.LOG_IN -> {
                    EntitlementCenterProxy.getInstance().apply {
                        if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(LazyLogger.formatTag(NAME), "LOG_IN")
                        }
                        // On login the previous implementation is replaced without calling refresh
                        // on it, unlike the LOG_OUT branch.
                        setEntitlementCenterImpl(EntitlementCenter())
                        observeEntitlementState().subscribeSilently()
                    }
                }
                AccountState.LOG_OUT -> {
                    EntitlementCenterProxy.getInstance().apply {
                        if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.d(LazyLogger.formatTag(NAME), "LOG_OUT")
                        }
                        // refresh must come before setEntitlementCenterImpl. Reversed, it would
                        // release and clear the newly set implementation.
                        refresh()
                        setEntitlementCenterImpl(EntitlementCenter())
                        observeEntitlementState().subscribeSilently()
                    }
                }
                else -> return
            }
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        private const val NAME = "EntitlementInitTask"
    }
}
