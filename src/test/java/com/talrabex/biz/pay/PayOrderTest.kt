package com.talrabex.biz.pay

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.pay.net.PayOrderRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the shared HTTP client of an earlier test in the common sandbox would not
// trust the server stand-in's certificate.
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class PayOrderTest : AppTestBase() {
    @Test
    fun createdOrderIsNeverValidatedAsPaid() {
        val repository = PayOrderRepository()
        val orderId = repository.createOrder("vip_month").blockingFirst().orderId
        assertNotNull(orderId)

        val status = repository.queryOrderStatus(orderId, 5, true, "0").blockingFirst()
        assertFalse(status.vipInfo!!.isVip)
        try {
            OrderStatusValidator.accept(status)
            fail("an unpaid order passed validation")
        } catch (e: ApiLocalException) {
            assertEquals(status.orderStatus, e.code)
        }
    }
}
