/*
 * Tests VerifyTradeQueryLiveHeart, which asks the pay server for a trade's result one request at a
 * time. The params object returns fixed trade fields and 0 from getQueryResultTimes, and with that
 * the heart stops after five requests. The callback plays the caller's part: on a null answer it
 * calls goOnQuerying until isLastRequest is true. An extra goOnQuerying after the fifth answer
 * must not raise the count, and a heart stopped before starting must make no requests at all.
 */
package com.android.ttcjpaysdk.thirdparty.verify

import android.app.Application
import appserver.idleUntil
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyTradeQueryLiveHeart
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Polling a trade's result after a payment was submitted: the pay server never tells it paid here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class TradeQueryTest {
    @Test
    fun askedFiveTimesByDefaultAndNoMoreOnceStopped() {
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        val params = object : VerifyTradeQueryParams {
            override fun getAppId() = "app"
            override fun getMerchantId() = "merchant"
            override fun getTradeNo() = "trade-1"
            override fun getProcessInfo() = CJPayProcessInfo()
            override fun getHttpRiskInfo(isRetry: Boolean) = CJPayRiskInfo()
            override fun getQueryResultTimes() = 0
        }
        val answers = mutableListOf<JSONObject?>()
        // lateinit is needed because the callback refers to heart before the constructor has
        // returned it.
        lateinit var heart: VerifyTradeQueryLiveHeart
        // As its caller does: an answer without a result asks again until the last request.
        heart = VerifyTradeQueryLiveHeart(params, null) { answer ->
            answers += answer
            // A null answer means no result, so the query repeats unless this was the last
            // request.
            if (answer == null && !heart.isLastRequest) heart.goOnQuerying()
        }
        heart.start()
        idleUntil { answers.size == 5 }
        // An extra request after the last one, which the heart must ignore.
        heart.goOnQuerying()
        // Runs a second of main-looper time, so any delayed query would have run and been counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(5, heart.currentRequestCount)
        assertTrue(answers.all { it == null })

        val stopped = VerifyTradeQueryLiveHeart(params, null) { answers += it }
        // Stopped before start ever ran.
        stopped.stop()
        stopped.goOnQuerying()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The stopped heart made no request.
        assertEquals(0, stopped.currentRequestCount)
    }
}
