package com.talrabex.biz.pay

import android.content.Intent
import appserver.AppServer
import appserver.idleUntil
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean
import com.talrabex.biz.pay.api.IPayService
import com.talrabex.biz.pay.impl.OrderPayServiceImpl
import com.talrabex.biz.pay.order.OrderRequest
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cashier page the pay flow asked for, opened (Robolectric starts no activity by itself). No pay server answers
 * in this build: a test that needs a trade on show hands the cashier the pay server's answer.
 */
fun openStartedCashier(trade: String? = null): CJPayCheckoutCounterActivity {
    var intent: Intent? = null
    idleUntil {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next?.component?.className == CJPayCheckoutCounterActivity::class.java.name) intent = next
        intent != null
    }
    if (trade != null) {
        CJPayCheckoutCounterActivity.checkoutResponseBean =
            CJPayJsonParser.fromJson(JSONObject(trade), CJPayCheckoutCounterResponseBean::class.java)
    }
    return Robolectric.buildActivity(CJPayCheckoutCounterActivity::class.java, intent!!).setup().get()
}

/**
 * Orders the monthly VIP offer through the pay service, with the api host pointed at [server] as the config task
 * sets it at start; returns what the pay callback got so far.
 */
fun orderVipMonth(server: AppServer): () -> IPayService.PayResult? {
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
