package com.talrabex.biz.pay

import android.app.Application
import android.os.Looper
import android.view.View
import com.android.ttcjpaysdk.thirdparty.counter.R
import appserver.AppTestBase
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

// A sandbox of its own: the shared HTTP client of an earlier test in the common sandbox would not
// trust the server stand-in's certificate.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class OrderPayServiceTest : AppTestBase() {
    @Test
    fun orderOpensTheCashierPageAndComesBackUnpaidWhenItCloses() {
        val order = orderVipMonth(server)
        // The cashier page opens; no pay server answers it, so it offers nothing to pay with.
        val cashier = openStartedCashier()
        val confirm = cashier.findViewById<View>(R.id.cj_pay_confirm)
        assertFalse(confirm.isEnabled)
        assertNull(order())
        cashier.findViewById<View>(R.id.cj_pay_back_view).performClick()
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (order() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        val payResult = order()
        assertNotNull(payResult)
        // Closing the cashier ends the trade unpaid: the failed code comes back, never a success.
        assertEquals(payResult!!.message, 104, payResult.code)
        assertEquals(2, payResult.state)
        assertNotEquals(true, payResult.success)
    }

    @Test
    fun aPaymentTheCashierCallsDoneIsCheckedWithTheServerWhichNeverConfirmsIt() {
        val order = orderVipMonth(server)
        openStartedCashier()
        // Paid, as the SDK would report it (set by the test alone): the app asks the server to validate the order,
        // five times a second apart, and the order stays unpaid there.
        CJPayCallBackCenter.getInstance().setResultCode(0).setCallBackInfo(mapOf("pay_type" to "balance"))
        CJPayCallBackCenter.getInstance().notifyPayResult()
        idleUntil { order() != null }
        val payResult = order()!!
        assertEquals(0, payResult.code)
        assertEquals(0, payResult.state)
        assertNotEquals(true, payResult.success)
    }
}
