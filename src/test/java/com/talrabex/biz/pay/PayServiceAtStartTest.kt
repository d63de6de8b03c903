package com.talrabex.biz.pay

import android.os.Looper
import appserver.AppTestBase
import appserver.StartedApplication
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.biz.pay.api.PayServiceLocator
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.util.HostConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app as it starts (MainApplication, as MainActivityTest starts it; the API client then pointed at
 * the server stand-in): its registered pay service answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
class PayServiceAtStartTest : AppTestBase() {
    @Test
    fun payServiceOfTheStartedAppAnswersUnpaid() {
        var result: IPayService.PayResult? = null
        // The test begins behind the privacy check: the user has passed it, so its stage's tasks run.
        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        // The account task that the me module queues at start (that module is not in the build yet): the cashier's
        // events go to the app's event log, which reads the user.
        AccountManagerInitTask(RuntimeEnvironment.getApplication()).run()
        // The api host setting, as the config task sets it at start, names the server stand-in.
        HostConfig.setApiHost("https://" + server.host(), "https://" + server.host())
        // The locator as the plugin init task reads it; the order repository is the one that task registered.
        PayServiceLocator.payService.createOrder(RuntimeEnvironment.getApplication(),
            OrderRequest.Builder().setOfferId("vip_month").build(),
            object : IPayService.PayCallback {
                override fun onPayResult(payResult: IPayService.PayResult) {
                    result = payResult
                }

                override fun onProcessStateChanged(state: Int) {}
            })
        // The cashier page opens, and the user leaves it.
        openStartedCashier().onBackPressed()
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertNotNull(result)
        assertEquals(result!!.message, 104, result!!.code)
        assertNotEquals(true, result!!.success)
    }
}
