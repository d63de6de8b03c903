package com.talrabex.biz.me

import android.app.Application
import com.bytedance.keva.Keva
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy

/** The app's state after user 501 signed in: the stored uid, the account manager and the me repositories. */
fun signedInAs501(app: Application) {
    AppContext.setApplication(app)
    ImageCache.init(app)
    Keva.getRepo("account_share_preference", 0).storeString("user_account_login_uid", "501")
    AccountManagerInitTask(app).run()
    UserPluginStore.addPluginFactory(RepositoryFactory())
}

/** The account manager answers [userId] as a signed-in user's id (a sandbox keeps its first such delegate). */
fun signedInAs(userId: String) = AccountManager.setDelegate(signedInAccount(userId))

/** An account service of a signed-in [userId] that runs the actions it is asked to schedule. */
@Suppress("UNCHECKED_CAST")
fun signedInAccount(userId: String): AccountService =
    Proxy.newProxyInstance(AccountService::class.java.classLoader, arrayOf(AccountService::class.java)) { _, method, args ->
        when (method.name) {
            "scheduleAction" -> (args[2] as () -> Unit)().let { Disposables.empty() }
            "getUserId" -> userId
            "getAccountState" -> AccountState.LOG_IN
            else -> null
        }
    } as AccountService
