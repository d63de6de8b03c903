package com.talrabex.biz.me

import android.app.Application
import appserver.PlayerStart
import com.bytedance.account.sdk.login.ui.LoginActivity
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account manager as the app's init sets it up: a login-gated action waits for the sign-in flow. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class AccountInitTest {

    @Test
    fun signedOutActionStartsTheSignInFlowAndDoesNotRun() {
        val app = RuntimeEnvironment.getApplication()
        PlayerStart.signIn(app)

        var ran = false
        AccountManager.scheduleAction("me", "click") { ran = true }

        assertEquals(AccountState.LOG_OUT, AccountManager.getAccountState())
        assertFalse(ran)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
