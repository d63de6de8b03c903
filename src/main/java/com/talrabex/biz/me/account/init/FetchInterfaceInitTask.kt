/*
 * Runs after the privacy check stage and after NetInitTask and AccountManagerInitTask, but only
 * when a user is already logged in. It subscribes to AccountManager's account stream and acts only
 * on the last element, so nothing happens until that stream completes. For a UserAccount whose
 * user has a non-empty redeemSuccText, it shows that text as a toast three seconds later and
 * subscribes to the entitlement state. Stream errors go to FetchErrorLogger.
 */
package com.talrabex.biz.me.account.init

import android.content.Context
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.tea.event.toast.ToastShowEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.init.BaseInitTask
import com.talrabex.common.init.InitStage
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getTeaLogger
import com.talrabex.common.util.ext.subscribeSilently
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 用来触发登陆拉取用户数据
 */
class FetchInterfaceInitTask(context: Context) : BaseInitTask(context, TAG, false) {
    companion object {
        private const val TAG = "FetchInterfaceInitTask"
    }

    private var fetchDisposable: Disposable? = null

    override fun start() {
        fetchAccountInfo()
    }

    private fun fetchAccountInfo() {
        if (!AccountManager.isLoggedIn()) {
            return
        }
        // lastElement delivers only the final value, once the stream completes. An empty stream
        // delivers nothing, so neither consumer runs.
        fetchDisposable = AccountManager.observeAccount()
                .lastElement()
                .subscribe(object : Consumer<Account> {
                    override fun accept(account: Account) {
                        handleAccountInfo(account)
                        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            ALog.d(LazyLogger.buildTag(TAG), "fetch me success! $account")
                        }
                    }
                }, FetchErrorLogger)
    }

    private fun handleAccountInfo(account: Account) {
        // A non-UserAccount, or an account with no user, gives a null text, and both steps below
        // are skipped.
        val accountInfo = account as? UserAccount
        val redeemSuccText = accountInfo?.user?.redeemSuccText
        if (!redeemSuccText.isNullOrEmpty()) {
            // delay runs on RxJava's default computation scheduler, so VipSuccessToast is called
            // there rather than on the thread that delivered the account.
            Observable
                    .just(redeemSuccText)
                    .delay(3000L, TimeUnit.MILLISECONDS)
                    .subscribe(VipSuccessToast)
            // This runs only when a redeem text was present. The ?. calls skip it when no
            // entitlement manager is returned.
            EntitlementServices.getEntitlementManager()?.observeEntitlementState()?.subscribeSilently()
        }
    }


    override fun getStage(): InitStage {
        return PrivacyCheckEnd
    }

    override fun getDependencies(): List<String> {
        return listOf("NetInitTask", "AccountManagerInitTask")
    }

    /**
     * Logs only when the logger level is ERROR or lower, and passes the throwable so its stack
     * trace is kept.
     */
    object FetchErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.init()
                }
                if (t == null) {
                    val tag = LazyLogger.buildTag(TAG)
                    ALog.e(tag, "fetch me failed ,error: ${t!!.toLunaError().message}")
                } else {
                    ALog.e(LazyLogger.buildTag(TAG), "fetch me failed ,error: ${t.toLunaError().message}", t)
                }
            }
        }
    }

    /**
     * Receives the delayed redeem text and shows it as a toast. It then logs a ToastShowEvent
     * named get_free_vip_success under an empty event context.
     */
    object VipSuccessToast : Consumer<String> {
        override fun accept(text: String) {
            ToastHelper.showCustomToast(text)
            getTeaLogger(EventContext.CREATOR.getEmpty()).log(ToastShowEvent("get_free_vip_success"))
        }
    }
}
