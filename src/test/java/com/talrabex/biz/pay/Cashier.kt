package com.talrabex.biz.pay

import android.content.Intent
import appserver.idleUntil
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean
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
