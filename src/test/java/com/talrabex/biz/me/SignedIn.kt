package com.talrabex.biz.me

import android.app.Application
import com.bytedance.keva.Keva
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext

/** The app's state after user 501 signed in: the stored uid, the account manager and the me repositories. */
fun signedInAs501(app: Application) {
    AppContext.setApplication(app)
    ImageCache.init(app)
    Keva.getRepo("account_share_preference", 0).storeString("user_account_login_uid", "501")
    AccountManagerInitTask(app).run()
    UserPluginStore.addPluginFactory(RepositoryFactory())
}
