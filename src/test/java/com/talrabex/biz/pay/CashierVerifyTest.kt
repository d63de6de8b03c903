package com.talrabex.biz.pay

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppTestBase
import appserver.idleUntil
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// Shares OrderPayServiceTest's sandbox (see there).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class CashierVerifyTest : AppTestBase() {
    private fun order() = orderVipMonth(server)

    private fun trade(no: String) = """{"trade_info":{"trade_no":"$no","trade_amount":1500},"user_info":{"pwd_check_way":"0"},
        "paytype_info":{"pay_channels":["balance"],"default_pay_channel":"balance","balance":{"status":"1"}}}"""

    /** Confirms the cashier's trade and types a password on the page the verification shows. */
    private fun payByPassword(cashier: CJPayCheckoutCounterActivity): VerifyPasswordFragment {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cashier.findViewById<View>(com.android.ttcjpaysdk.thirdparty.counter.R.id.cj_pay_confirm).performClick()
        val page = cashier.supportFragmentManager.fragments.filterIsInstance<VerifyPasswordFragment>().last()
        val keys = page.requireView().findViewById<ViewGroup>(R.id.cj_pay_keyboard_view).getChildAt(0) as ViewGroup
        repeat(6) { keys.getChildAt(0).performClick() }
        return page
    }

    @Test
    fun passwordVerificationIsRefusedAndTheTradeEndsUnpaid() {
        val result = order()
        val cashier = openStartedCashier(trade("pwd-1"))
        val page = payByPassword(cashier)
        // The trade confirm reaches no pay server: the page says so and nothing is paid.
        val networkError = cashier.getString(R.string.cj_pay_network_error)
        idleUntil { ShadowToast.getTextOfLatestToast() == networkError }
        assertEquals("", page.requireView().findViewById<TextView>(R.id.cj_pay_pwd_view).text.toString())
        assertNull(result())
        cashier.onBackPressed()
        cashier.onBackPressed()
        idleUntil { result() != null }
        assertEquals(104, result()!!.code)
    }

    @Test
    fun theTradeConfirmAnswerDecidesHowTheVerificationGoesOn() {
        // The pay server's answer to the trade confirm, as a test hands it (no pay server answers in this build).
        var answer = ""
        server.register("POST", "/gateway-u") { request ->
            JsonParser.parseString(if (request.param("method") == "bytepay.cashdesk.trade_confirm") answer else """{"error_code":"1"}""").asJsonObject
        }
        CJPayParamsUtils.serverDomain = "https://" + server.host()
        try {
            val result = order()
            val cashier = openStartedCashier(trade("pwd-2"))
            // A wrong password: the page says so under the field and stays.
            answer = """{"response":{"code":"CD006003","button_info":{"button_status":"1","button_type":"4","page_desc":"Wrong password"},
                "forget_pwd_info":{"show_style":"bottom"},"recommend_verify_info":{}}}"""
            val page = payByPassword(cashier)
            val tip = page.requireView().findViewById<TextView>(R.id.cj_pay_pwd_input_error_tip)
            idleUntil { tip.text.toString() == "Wrong password" }
            assertFalse(cashier.verifyManager!!.isEmpty)
            // A trade that can't be paid ends the verification: its pages close and the cashier says why.
            answer = """{"response":{"code":"CD005008","msg":"The trade can't be paid"}}"""
            payByPassword(cashier)
            idleUntil { ShadowToast.getTextOfLatestToast() == "The trade can't be paid" }
            assertTrue(cashier.verifyManager!!.isEmpty)
            // The pay server asks for an SMS code: the SMS page follows the password page.
            answer = """{"response":{"code":"CD002001","mobile":"138****0000"}}"""
            payByPassword(cashier)
            idleUntil { cashier.supportFragmentManager.fragments.any { it is VerifySmsFragment } }
            assertNull(result())
            // A sign-in that ran out ends the trade unpaid.
            answer = """{"response":{"code":"GW400008"}}"""
            cashier.verifyManager!!.stop()
            payByPassword(cashier)
            idleUntil { result() != null }
            assertEquals(104, result()!!.code)
        } finally {
            CJPayParamsUtils.serverDomain = "https://pay-sdk.example"
        }
    }
}
