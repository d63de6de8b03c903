/*
 * Runs the me part's account init tasks on a plain Robolectric application and checks what they
 * hand to the account SDK and to the captcha path. The shared activity is built, and reported to
 * ActivityStackTracker as resumed, when the test instance is made. The protocol link and the
 * verify dialog therefore have this activity to act on. Activity starts are read back from that
 * activity's shadow, and dialogs are read through ShadowDialog.
 */
package com.talrabex.biz.me.account

import android.app.Activity
import android.app.Application
import com.bytedance.account.sdk.login.AccountSdkConfig
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.hybrid.protocol.ProtocolHybridActivity
import com.talrabex.biz.me.R
import com.talrabex.biz.me.account.config.AccountConfig
import com.talrabex.biz.me.account.init.BdTuringInitTask
import com.talrabex.biz.me.account.init.TwiceVerifyHandler
import com.talrabex.biz.me.account.init.XAccountInitTask
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import com.ss.android.account.a.b
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The me part's account init tasks: the account SDK's settings and the captcha's hand-over. */
// the me part's sandbox (as AccountInitTest)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class AccountSdkInitTest {
    /**
     * AppContext gets the application in the field initializer, before the activity below is built
     * and before any task the tests run.
     */
    private val app = RuntimeEnvironment.getApplication().also { AppContext.setApplication(it) }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { ActivityStackTracker.onActivityResumed(it) }

    @Test
    fun theAccountSdkGetsThePassportHostAndOpensCarrierProtocolsOnTheProtocolPage() {
        // The passport and API hosts are set before XAccountInitTask starts, because the SDK
        // config's host is read right after it.
        HostConfig.setPassportHost("passport.test", "passport.test").setApiHost("api.test", "api.test")
        XAccountInitTask(app).start()
        val sdk = AccountSdkConfig.getInstance()
        assertEquals("passport.test", sdk.hostApp.host)

        // The same agreement address goes two ways. With the hidetop flag it opens
        // ProtocolHybridActivity with a navigation title. Without the flag it opens a plain
        // HybridActivity.
        sdk.router.openUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true", null)
        val protocol = shadowOf(activity).nextStartedActivity
        assertEquals(ProtocolHybridActivity::class.java.name, protocol.component!!.className)
        assertEquals(app.getString(R.string.login_title_telecom_protocol), protocol.getStringExtra("key_navigation_title"))

        sdk.router.openUrl("https://e.189.cn/sdk/agreement/detail.do", null)
        assertEquals(HybridActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCaptchaThatIsNotPassedFailsTheAccountRequestAndTwiceVerifyShowsLoadingOverTheActivity() {
        BdTuringInitTask(app).run()
        val outcome = mutableListOf<String>()
        // BdTuringInitTask has run, but no captcha has been passed. Given 1105 and an empty JSON
        // object, the listener must record exactly one fail and no success.
        AccountConfig(app).e().a(1105, "{}", object : b.a_2 {
            override fun onSuccess() { outcome += "success" }
            override fun onFail() { outcome += "fail" }
        })
        assertEquals(listOf("fail"), outcome)

        // The test expects the latest dialog to be showing after the call with the activity and
        // URL, and that same dialog to be hidden after the call with no arguments.
        TwiceVerifyHandler.a(activity, "https://api.test/verifycenter/authentication")
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        TwiceVerifyHandler.a()
        assertFalse(loading.isShowing)
    }
}
