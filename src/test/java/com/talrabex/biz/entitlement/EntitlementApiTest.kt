package com.talrabex.biz.entitlement

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.entitlement.api.EntitlementApi
import com.talrabex.biz.entitlement.bean.TrackBrief
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Shares PayOrderTest's sandbox (see there).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.pay"])
class EntitlementApiTest : AppTestBase() {
    @Test
    fun userIsNotVipAndHasNoDownloadQuota() {
        val api = RetrofitClient.createService(EntitlementApi::class.java)
        val subscription = api.commerceMeSubscription().blockingFirst()
        assertFalse(subscription.subsInfo!!.isVip)
        assertTrue(subscription.toPurchaseOffers!!.isNotEmpty())

        val quota = api.getMyDownloadEntitlements(EntitlementApi.TrackBriefsParam(listOf(TrackBrief("t1", "medium"))))
            .blockingFirst()
        assertEquals(0L, quota.remainingDownloadQuota)
        assertTrue(quota.trackDownloadEntitlements!!.single().needDownloadQuota)
    }
}
