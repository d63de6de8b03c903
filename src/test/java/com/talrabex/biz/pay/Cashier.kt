package com.talrabex.biz.pay

import android.content.Intent
import appserver.idleUntil
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The cashier page the pay flow asked for, opened (Robolectric starts no activity by itself). */
fun openStartedCashier(): CJPayCheckoutCounterActivity {
    var intent: Intent? = null
    idleUntil {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next?.component?.className == CJPayCheckoutCounterActivity::class.java.name) intent = next
        intent != null
    }
    return Robolectric.buildActivity(CJPayCheckoutCounterActivity::class.java, intent!!).setup().get()
}
