package com.talrabex.biz.privacy

import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.idleUntil
import com.talrabex.biz.privacy.settings.PrivacySettingsApi
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The personal-recommendation switch of the started app, as its pages change it through the privacy service. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own, a first start: the privacy check that other started-app tests pass is kept in memory
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.privacy.settings"])
class PersonalRecommendSwitchTest : AppTestBase() {
    private fun queried(): String =
        RetrofitClient.createService(PrivacySettingsApi::class.java).querySwitchStatus(10).blockingFirst().data.settingValue

    @Test
    fun aChoiceBeforeConsentStaysLocalUntilThePrivacyCheckEndsThenChangesReachTheServer() {
        val privacy = PrivacyServiceProvider.getPrivacyService()!!
        val results = ArrayList<Boolean>()
        privacy.requestPrivacyAgreement(false) { results.add(it) }
        assertEquals(0, privacy.getPersonalRecommendStatus())
        assertEquals("on", queried())

        // accepted on a page of the app, whose start then registers the device
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        privacy.doAfterPrivacyDialog()
        idleUntil { queried() == "off" }
        assertEquals("off", queried())

        privacy.requestPrivacyAgreement(true) { results.add(it) }
        idleUntil { results.size == 2 }
        assertEquals(listOf(true, true), results)
        assertEquals(1, privacy.getPersonalRecommendStatus())
        assertEquals("on", queried())
    }
}
