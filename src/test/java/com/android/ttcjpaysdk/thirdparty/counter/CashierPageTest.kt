/*
 * Tests the standard cashier's confirm page and its pay-method list. open parses a JSON answer
 * into CJPayCheckoutCounterActivity.checkoutResponseBean before each page is built, since no pay
 * server supplies one. Each answer holds only the fields its case checks. The cases cover the
 * amount and names shown, how the default channel's status and enable_bind_card set the confirm
 * button, the countdown from cashdesk_show_conf, and the order of rows in the method list.
 */
package com.android.ttcjpaysdk.thirdparty.counter

import android.app.Application
import android.view.View
import android.widget.ListView
import android.widget.TextView
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The standard cashier's confirm page and pay-method list, shown as the pay server's answer would set them (no pay
 * server answers in this build, so each test hands the page its answer).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class CashierPageTest {
    private fun open(answer: String): CJPayCheckoutCounterActivity {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        // A static set before the activity is built; each open replaces it, so a page reads the
        // answer set just before it.
        CJPayCheckoutCounterActivity.checkoutResponseBean =
            CJPayJsonParser.fromJson(JSONObject(answer), CJPayCheckoutCounterResponseBean::class.java)
        return Robolectric.buildActivity(CJPayCheckoutCounterActivity::class.java).setup().get()
    }

    private fun CJPayCheckoutCounterActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun confirmFollowsWhetherTheChosenMethodCanPay() {
        val usable = open("""{"trade_info":{"trade_amount":1234,"trade_name":"VIP month"},"user_info":{"pwd_check_way":"0"},
            "paytype_info":{"pay_channels":["balance","quickpay"],"default_pay_channel":"balance","balance":{"status":"1","title":"Balance"}}}""")
        // trade_amount 1234 is expected to show as "12.34", two places after the point.
        assertEquals("12.34", usable.text(R.id.cj_pay_total_value))
        assertEquals("VIP month", usable.text(R.id.cj_pay_product_name))
        assertEquals("Balance", usable.text(R.id.cj_payment_method))
        assertEquals(usable.getString(R.string.cj_pay_confirm), usable.text(R.id.cj_pay_confirm))
        // A default balance with status "1" is usable, so confirm keeps its own label and is
        // enabled.
        assertTrue(usable.findViewById<View>(R.id.cj_pay_confirm).isEnabled)

        // A balance that can't pay turns the button into "add a bank card", usable only where cards may be bound.
        val bindable = open("""{"paytype_info":{"pay_channels":["balance","quickpay"],"default_pay_channel":"balance",
            "balance":{"status":"0"},"quick_pay":{"enable_bind_card":"1"}}}""")
        // Balance status "0" with enable_bind_card "1" turns confirm into the add-bank-card label,
        // still enabled.
        assertEquals(bindable.getString(R.string.cj_pay_add_bank_card), bindable.text(R.id.cj_pay_confirm))
        assertTrue(bindable.findViewById<View>(R.id.cj_pay_confirm).isEnabled)
        val stuck = open("""{"paytype_info":{"pay_channels":["balance","quickpay"],"default_pay_channel":"balance",
            "balance":{"status":"0"},"quick_pay":{"enable_bind_card":"0"}}}""")
        // With the balance unusable and binding off ("0"), the page offers no way to pay, so
        // confirm is disabled.
        assertFalse(stuck.findViewById<View>(R.id.cj_pay_confirm).isEnabled)
    }

    @Test
    fun whenTheTimeToPayRunsOutConfirmIsOffAndTheUserIsTold() {
        val cashier = open("""{"cashdesk_show_conf":{"left_time":5,"whether_show_left_time":true},
            "paytype_info":{"pay_channels":["balance"],"default_pay_channel":"balance","balance":{"status":"1"}}}""")
        // The count runs on a thread of its own in real seconds: under load a tick or two may have passed.
        assertTrue(cashier.text(R.id.cj_pay_middle_title) in (1..5).map { cashier.getString(R.string.cj_pay_remaining_time, "00:0$it") })
        // Any of "00:05" down to "00:01" counts as still counting; while it counts, confirm stays
        // enabled.
        assertTrue(cashier.findViewById<View>(R.id.cj_pay_confirm).isEnabled)
        // The 5 s count runs in real time, so this waits within idleUntil's limit until the
        // time-out dialog appears.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())
        // Once the time has run out, confirm is off.
        assertFalse(cashier.findViewById<View>(R.id.cj_pay_confirm).isEnabled)
    }

    @Test
    fun methodListPutsUsableCardsFirstAndCardsThatCantPayLast() {
        // Card a has status "0" and card b status "1", and a comes first in the answer.
        val cashier = open("""{"paytype_info":{"pay_channels":["quickpay"],"default_pay_channel":"quickpay",
            "quick_pay":{"enable_bind_card":"1","cards":[{"bank_card_id":"a","bank_name":"A","status":"0"},
            {"bank_card_id":"b","bank_name":"B","status":"1"}]}}}""")
        // Tapping the method row opens the list whose adapter is read below.
        cashier.findViewById<View>(R.id.cj_payment_method_layout).performClick()
        val list = cashier.findViewById<ListView>(R.id.cj_pay_payment_method_list_view)
        // Each row is keyed as paymentType followed by bank_card_id, e.g. "quickpay" and "b" give
        // "quickpayb".
        val rows = (0 until list.adapter.count).map { (list.adapter.getItem(it) as CJPayPaymentMethodInfo).run { paymentType + bank_card_id } }
        // The usable card b comes first, then the add-card row, then card a, which can't pay, even
        // though a came first in the answer.
        assertEquals(listOf("quickpayb", "addnormalcard", "quickpaya"), rows)
    }
}
