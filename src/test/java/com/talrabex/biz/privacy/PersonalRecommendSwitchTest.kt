package com.talrabex.biz.privacy

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.privacy.settings.PersonalRecommendSwitchRepo
import com.talrabex.biz.privacy.settings.PrivacySettingsApi
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalRecommendSwitchTest : AppTestBase() {
    private fun queried(): String =
        RetrofitClient.createService(PrivacySettingsApi::class.java).querySwitchStatus(10).blockingFirst().data.settingValue

    @Test
    fun switchChangeReachesServerAndQueryReadsItBack() {
        assertEquals("on", queried())
        assertTrue(PersonalRecommendSwitchRepo.updateSwitch(false).blockingFirst().isSuccess())
        assertEquals("off", queried())
        assertTrue(PersonalRecommendSwitchRepo.updateSwitch(true).blockingFirst().isSuccess())
        assertEquals("on", queried())
    }
}
