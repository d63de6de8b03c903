package com.android.ttcjpaysdk.thirdparty.verify

import android.app.Application
import android.view.ViewGroup
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFastPayParamsCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFastPayResultCallBack
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean
import com.android.ttcjpaysdk.thirdparty.verify.provider.CJPayVerifyFastPayProvider
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsFragment
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** A fast payment the pay server asks to verify by SMS code (CD002001): no pay server answers here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class FastPaySmsVerifyTest {
    @Test
    fun smsVerificationOfAFastPaymentEndsInItsFailurePath() {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        CJPayCheckoutCounterActivity.checkoutResponseBean = CJPayCheckoutCounterResponseBean()
        val host = Robolectric.buildActivity(CJPayCheckoutCounterActivity::class.java).setup().get()
        // The fast payment's caller: empty trade fields, no card to sign.
        val params = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICJPayVerifyFastPayParamsCallBack::class.java)) { _, method, _ ->
            when (method.returnType) {
                JSONObject::class.java -> JSONObject()
                String::class.java -> ""
                java.lang.Boolean.TYPE -> false
                else -> null
            }
        } as ICJPayVerifyFastPayParamsCallBack
        val result = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICJPayVerifyFastPayResultCallBack::class.java)) { _, _, _ -> null }
            as ICJPayVerifyFastPayResultCallBack
        val provider = CJPayVerifyFastPayProvider()
        provider.initVerifyComponents(host, 0, params, result)
        provider.start("CD002001", 0, 0, false)

        val networkError = host.getString(R.string.cj_pay_network_error)
        // The page asks the pay server for a code at once; none comes.
        idleUntil { ShadowToast.getTextOfLatestToast() == networkError }
        ShadowToast.reset()
        val page = host.supportFragmentManager.fragments.filterIsInstance<VerifySmsFragment>().single()
        val keys = page.requireView().findViewById<ViewGroup>(R.id.cj_pay_keyboard_view)
        repeat(6) { keys.getChildAt(0).performClick() }
        // The code goes with the trade confirm, which reaches no pay server either: the page says so and waits.
        idleUntil { ShadowToast.getTextOfLatestToast() == networkError }
        assertFalse(page.getIsQueryConnecting())
        provider.release()
    }
}
