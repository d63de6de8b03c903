package com.talrabex.biz.me.tab

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.idleUntil
import com.bytedance.keva.Keva
import com.talrabex.biz.me.R
import com.talrabex.biz.me.RepositoryFactory
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The me tab as the app opens it for the signed-in user: the profile header shows the server's user. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class MeTabTest : AppTestBase() {

    @Test
    fun meTabShowsTheSignedInUsersProfile() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        Keva.getRepo("account_share_preference", 0).storeString("user_account_login_uid", "501")
        AccountManagerInitTask(app).run()
        UserPluginStore.addPluginFactory(RepositoryFactory())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MeTabFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val nickname = page.requireView().findViewById<TextView>(R.id.me_tv_nickname)
        idleUntil { nickname.text.isNotEmpty() }
        assertEquals("ada", nickname.text.toString())
    }
}
