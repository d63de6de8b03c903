/*
 * Robolectric tests of the login pages, run against the test server from AppTestBase, whose state
 * map the tests read and seed. Before each test the account SDK is pointed at that server and
 * initialised; after it, the user is logged out if still signed in. login() makes the app's login
 * call, records each outcome in results, and returns the page of the expected type once it is
 * resumed in the LoginActivity built from the app's next started intent. Small view helpers type,
 * tap, read and enter codes. The tests cover password login, one-click login on a trusted device,
 * SMS sign-up, a shared session, and binding a mobile number.
 */
package com.bytedance.account.sdk.login

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import appserver.AccountEndpoints
import appserver.AppTestBase
import appserver.idleUntil
import com.bytedance.account.sdk.login.config.ExtraRequest
import com.bytedance.account.sdk.login.config.HostAppConfig
import com.bytedance.account.sdk.login.flow.core.FlowInfo
import com.bytedance.account.sdk.login.ui.LoginActivity
import com.bytedance.account.sdk.login.ui.bind.view.MobileSmsBindFragment
import com.bytedance.account.sdk.login.ui.common.SmsCodeInputFragment
import com.bytedance.account.sdk.login.ui.login.view.PasswordLoginFragment
import com.bytedance.account.sdk.login.ui.login.view.SafeEnvLoginFragment
import com.bytedance.account.sdk.login.ui.login.view.ShareLoginFragment
import com.bytedance.applog.a_2
import com.bytedance.sdk.account.save.BDSaveImpl
import com.bytedance.sdk.account.save.entity.Ext
import com.bytedance.sdk.account.save.entity.LoginInfo
import com.talrabex.biz.me.account.config.AccountConfig
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.account.init.XAccountInitTask
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LoginCallback
import com.talrabex.common.account.LogoutCallback
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The login pages as the app's login call opens them, signing in users of the server stand-in. */
// a sandbox of its own: these tests sign users in
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.bytedance.account.sdk.login"])
class SignInTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so results starts empty in every test; true is a
     * success, and entries keep callback order.
     */
    private val results = ArrayList<Boolean>()

    @Before
    fun initAccount() {
        AppContext.setApplication(app)
        ImageCache.init(app)
        // Both passport and API requests of the account SDK go to the test server.
        HostConfig.setPassportHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        XAccountInitTask(app).start()
        AccountManagerInitTask(app).run()
    }

    @After
    fun logout() {
        // Returns early, so the wait below never waits for a logout callback that would not come.
        if (!AccountManager.isLoggedIn()) return
        var done = false
        AccountManager.logout(object : LogoutCallback {
            override fun onSuccess() { done = true }
            // A failed logout never sets done.
            override fun onFailure() {}
        })
        idleUntil { done }
    }

    /** The app's login call; the page the login activity then shows. */
    private inline fun <reified T : Fragment> login(): T {
        AccountManager.login("test", "click", object : LoginCallback {
            override fun onSuccess() { results += true }
            override fun onFailure() { results += false }
        })
        return page()
    }

    private inline fun <reified T : Fragment> page(activity: LoginActivity? = null): T {
        // Without an activity, builds one from the intent the login call started; an existing
        // activity is passed when the next page appears in the same one.
        val login = activity ?: Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var page: Fragment? = null
        idleUntil {
            page = login.supportFragmentManager.findFragmentById(LoginResources.IdRes.login_page_container)
            // page!! is needed because a captured var cannot be smart-cast; the wait ends only
            // when a resumed fragment of type T fills the container.
            page is T && page!!.isResumed
        }
        return page as T
    }

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /** A tap, a second after the last (the pages drop a second tap within half a second). */
    private fun Fragment.click(id: Int) {
        // Idling a second before each tap keeps it outside the pages' double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Ticks the agreement box on pages that have one; the safe call skips pages without it.
        requireView().findViewById<CheckBox?>(LoginResources.IdRes.cb_protocol)?.isChecked = true
        requireView().findViewById<View>(id).performClick()
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * The first child of the code layout is the EditText that takes the whole code.
     */
    private fun SmsCodeInputFragment.enter(code: String) =
        (requireView().findViewById<ViewGroup>(LoginResources.IdRes.sms_code_input_layout).getChildAt(0) as EditText).setText(code)

    /** Lets the answers in flight reach the main thread. */
    private fun settle() = repeat(10) {
        // Sleeping lets background threads post their answers before the looper is idled; ten
        // rounds take about 200 ms.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The code page names the last mobile with its area code; a resend once the countdown ends brings the code the server sent it. */
    private fun SmsCodeInputFragment.resendCodeToTheLastMobile(): String {
        assertEquals("Code sent to +86 13911112222", text(LoginResources.IdRes.tv_sub_tips))
        // Runs the clock past the countdown so the resend button acts.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        click(LoginResources.IdRes.tv_resend)
        // The server keeps the code it sent under "passport_sms_" plus the number.
        idleUntil { server.state.containsKey("passport_sms_13911112222") }
        // Lets the resend response reach the page before the code is returned and typed.
        settle()
        return server.state["passport_sms_13911112222"] as String
    }

    private fun passwordLogin(page: PasswordLoginFragment, account: String, password: String) {
        page.type(LoginResources.IdRes.et_account, account)
        page.type(LoginResources.IdRes.et_password, password)
        page.click(LoginResources.IdRes.btn_password_login)
    }

    @Test
    fun passwordLoginChecksThePasswordSignsTheUserInAndReportsIt() {
        // Each account entry destructures as password, mobile, then email.
        val (password, mobile) = AccountEndpoints.ACCOUNTS["502"]!!
        val page = login<PasswordLoginFragment>()
        // the agreement names what the user agrees to
        assertTrue(page.text(LoginResources.IdRes.cb_protocol).let { "terms of service" in it && "privacy policy" in it })
        passwordLogin(page, mobile, "wrong")
        idleUntil { page.text(LoginResources.IdRes.tv_error_tip).isNotEmpty() }
        assertEquals("Wrong password", page.text(LoginResources.IdRes.tv_error_tip))

        passwordLogin(page, mobile, password)
        idleUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        assertEquals("502", AccountManager.getUserId())
        // The server's state under "me" names the same user.
        assertEquals("502", server.state["me"])
        // One recorded entry must start with the login-result event, carry the success status and
        // end with the uid.
        assertTrue(a_2.recorded().any { it.startsWith("uc_login_result") && "\"status\":\"success\"" in it && it.endsWith("uid=502") })
    }

    @Test
    fun afterLogoutTheTrustedDeviceSignsTheLastUserInWithOneClick() {
        val (password, _, email) = AccountEndpoints.ACCOUNTS["501"]!!
        // A first sign-in by email gives the device a last user to offer.
        passwordLogin(login(), email, password)
        idleUntil { results.isNotEmpty() }
        // Calls the @After method directly; it runs again after the test, this time for the second
        // login.
        logout()

        val page = login<SafeEnvLoginFragment>()
        idleUntil { page.text(LoginResources.IdRes.tv_nickname).isNotEmpty() }
        assertEquals("ada", page.text(LoginResources.IdRes.tv_nickname))
        page.click(LoginResources.IdRes.btn_one_login)
        // Two results: the first login and the one-click login.
        idleUntil { results.size == 2 }
        assertEquals(listOf(true, true), results)
        assertEquals("501", AccountManager.getUserId())
    }

    @Test
    fun withoutACarrierNumberTheLastMobileGetsAnSmsCodeThatSignsUpANewUser() {
        // The last sign-in of this (untrusted) device was by SMS, as the SDK keeps it; the carrier stand-in reports no number.
        BDSaveImpl.instance().saveLoginInfo(LoginInfo("13911112222", 2).apply { ext = Ext(86) }, null)
        // The saved SMS login makes the login call open the code page directly.
        val page = login<SmsCodeInputFragment>()
        val code = page.resendCodeToTheLastMobile()
        page.enter("0000")
        idleUntil { page.text(LoginResources.IdRes.tv_error_tip).isNotEmpty() }
        assertEquals("Wrong code", page.text(LoginResources.IdRes.tv_error_tip))
        page.enter(code)
        idleUntil { AccountManager.isLoggedIn() }
        val user = AccountManager.getUserId()
        // The server mapped the mobile to the user it signed up.
        assertEquals(server.state["passport_mobile_13911112222"], user)

        // Signed out, on a device the server no longer trusts: the SMS sign-in it saved offers the same number again.
        logout()
        // Dropping the device entries makes the server stop trusting the device, so the code page
        // is offered again.
        server.state.keys.removeIf { it.startsWith("passport_device_") }
        val again = login<SmsCodeInputFragment>()
        again.enter(again.resendCodeToTheLastMobile())
        idleUntil { AccountManager.isLoggedIn() }
        // The same mobile signs in the same user, with no second sign-up.
        assertEquals(user, AccountManager.getUserId())
    }

    @Test
    fun aSessionThatAnotherAppSharesSignsItsUserIn() {
        // A host that names an app sharing its account (no setter names one: the app itself names none).
        val hosts = HostAppConfig().also {
            // Reflection sets the private host list, since no setter exists.
            HostAppConfig::class.java.getDeclaredField("hostApps").apply { isAccessible = true }
                .set(it, listOf(HostAppConfig.HostAppInfo("com.example.sharer")))
        }
        // Re-initialises the login service with the host list that names the sharing app.
        LoginServiceImpl.getInstance().init(AccountSdkConfig.Builder().hostApp(AccountConfig(app)).apply { packageConfig = hosts }.build())
        // Seeds the server with a session for user 502 shared under the sharing app's key.
        server.state["passport_shared_com.example.sharer"] = AccountEndpoints.session(server, "502")

        val page = login<ShareLoginFragment>()
        idleUntil { page.text(LoginResources.IdRes.tv_nickname).isNotEmpty() }
        assertEquals("ben", page.text(LoginResources.IdRes.tv_nickname))
        page.click(LoginResources.IdRes.btn_one_login)
        idleUntil { results.isNotEmpty() }
        assertEquals("502", AccountManager.getUserId())
    }

    @Test
    fun bindingANumberTakesTheCodeTheServerSent() {
        val (password, mobile) = AccountEndpoints.ACCOUNTS["502"]!!
        passwordLogin(login(), mobile, password)
        idleUntil { results.isNotEmpty() }

        // Starts the bind flow; page() picks up the LoginActivity it starts.
        FlowInfo.start(app, ExtraRequest.Builder().build(), Bundle())
        val bind = page<MobileSmsBindFragment>()
        bind.type(LoginResources.IdRes.et_mobile, "13922223333")
        bind.click(LoginResources.IdRes.btn_get_sms)
        // The code page shows in the bind page's activity, so that activity is passed in; the code
        // is read from what the server sent.
        page<SmsCodeInputFragment>(bind.requireActivity() as LoginActivity).enter(server.state["passport_sms_13922223333"] as String)
        idleUntil { server.state["passport_mobile_13922223333"] != null }
        // The server now maps the bound number to user 502.
        assertEquals("502", server.state["passport_mobile_13922223333"])
    }
}
