/*
 * Opens the real-name authorisation page through its SDK intent and records what it reports
 * through CJPayRealNameAuthService.realNameAuthCallback. A tap on next step leads to a dialog
 * whose positive button is expected to report AUTH_FAILED and finish the page; a second, fresh
 * page left by back reports AUTH_CANCEL. Both pages report into the one results list, so the last
 * assertion expects both results in that order.
 */
package com.android.ttcjpaysdk.base.auth

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.View
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback.AuthResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The real-name authorisation page, opened by its SDK entry: the pay server can't be reached here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class RealNameAuthPageTest {
    @Test
    fun authorisingEndsFailedWithoutThePayServerAndClosingEndsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        CJPayHostInfo.applicationContext = app
        val results = mutableListOf<AuthResult>()
        fun open(): CJPayRealNameAuthActivity {
            // The callback is set again before each page is built, so both pages report into the
            // same list.
            CJPayRealNameAuthService.realNameAuthCallback = TTCJPayRealNameAuthCallback { results += it }
            val intent = CJPayRealNameAuthActivity.getIntent(app, """{"merchantId":"m1","appId":"a1","scene":"pay"}""", "{}")
            return Robolectric.buildActivity(CJPayRealNameAuthActivity::class.java, intent).setup().get()
        }

        val page = open()
        page.findViewById<View>(R.id.btn_next_step).performClick()
        // idleUntil also gives other threads real time, which a plain idle of the main looper
        // would not, so the dialog has time to appear.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(AuthResult.AUTH_FAILED), results)
        assertTrue(page.isFinishing)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Back is pressed with no tap at all on this page.
        open().onBackPressed()
        assertEquals(listOf(AuthResult.AUTH_FAILED, AuthResult.AUTH_CANCEL), results)
    }
}
