package com.talrabex.biz.me.account.me

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import appserver.AppTestBase
import appserver.idleUntil
import com.bytedance.keva.Keva
import com.talrabex.biz.me.R
import com.talrabex.biz.me.RepositoryFactory
import com.talrabex.biz.me.account.AccountLoginActivity
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The new-user profile page that a new user's sign-in opens (AccountLoginActivity). */
// its own sandbox: the server keeps the new nickname of user 501
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account.me"])
class NewUserProfileTest : AppTestBase() {

    @Test
    fun savedNicknameBecomesTheAccountsNicknameAndThePageCloses() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        Keva.getRepo("account_share_preference", 0).storeString("user_account_login_uid", "501")
        AccountManagerInitTask(app).run()
        UserPluginStore.addPluginFactory(RepositoryFactory())
        val page = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        val save = page.findViewById<TextView>(R.id.me_tv_profile_save)
        assertEquals(false, save.isEnabled)

        page.findViewById<EditText>(R.id.me_et_user_nickname).setText("ada lovelace")
        save.performClick()

        idleUntil { page.isFinishing }
        assertTrue(page.isFinishing)
        idleUntil { ((AccountManager.getAccount() as? UserAccount)?.user?.nickname) == "ada lovelace" }
        assertEquals("ada lovelace", (AccountManager.getAccount() as? UserAccount)?.user?.nickname)
    }
}
