package com.talrabex.biz.pay

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppTestBase
import appserver.idleUntil
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.biz.pay.impl.OrderPayServiceImpl
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// Shares PayOrderTest's sandbox (see there).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class CashierVerifyTest : AppTestBase() {
    private fun order(): () -> IPayService.PayResult? {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        HostConfig.setApiHost("https://" + server.host(), "https://" + server.host())
        val service = OrderPayServiceImpl()
        UserPluginStore.addPluginFactory(service.lifecyclePluginFactory)
        var result: IPayService.PayResult? = null
        service.createOrder(RuntimeEnvironment.getApplication(), OrderRequest.Builder().setOfferId("vip_month").build(),
            object : IPayService.PayCallback {
                override fun onPayResult(payResult: IPayService.PayResult) {
                    result = payResult
                }

                override fun onProcessStateChanged(state: Int) {}
            })
        return { result }
    }

    @Test
    fun passwordVerificationIsRefusedAndTheTradeEndsUnpaid() {
        val result = order()
        val cashier = openStartedCashier("""{"trade_info":{"trade_no":"pwd-1","trade_amount":1500},"user_info":{"pwd_check_way":"0"},
            "paytype_info":{"pay_channels":["balance"],"default_pay_channel":"balance","balance":{"status":"1"}}}""")
        cashier.findViewById<View>(com.android.ttcjpaysdk.thirdparty.counter.R.id.cj_pay_confirm).performClick()
        val page = cashier.supportFragmentManager.fragments.filterIsInstance<VerifyPasswordFragment>().single()
        val keys = page.requireView().findViewById<ViewGroup>(R.id.cj_pay_keyboard_view).getChildAt(0) as ViewGroup
        repeat(6) { keys.getChildAt(0).performClick() }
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
}
