/*
 * Checks that the account delivered after a save is a UserAccount with a user attached, then logs
 * success at debug level. The view model pairs it with FetchMeErrorConsumer when it subscribes to
 * AccountManager's account stream.
 */
package com.talrabex.biz.me.account

import com.talrabex.common.account.Account
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

internal object FetchMeSuccessConsumer : Consumer<Account> {
    override fun accept(account: Account) {
        handleAccount(account)
    }

    private fun handleAccount(account: Account) {
        val lunaAccount = (account as? UserAccount)
        // Within the RxJava 2 lambda subscriber, an exception thrown here disposes the
        // subscription and is handed to FetchMeErrorConsumer instead of crashing.
        lunaAccount ?: throw IllegalStateException("AccountManager." +
                "loadAccount() can not convert to LunaAccount")
        lunaAccount.user ?: throw IllegalStateException("AccountManager." +
                "loadAccount() can not convert to LunaAccount")
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("NewUserProfileViewModel"), "fetch me success!")
        }
    }

}
