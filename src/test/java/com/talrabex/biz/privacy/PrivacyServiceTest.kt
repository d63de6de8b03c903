package com.talrabex.biz.privacy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import com.bytedance.applog.a_2
import com.bytedance.helios.sdk.HeliosEnvImpl
import com.talrabex.biz.main.init.config.DeviceConfigSource
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.util.AppContext
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyServiceTest : AppTestBase() {
    private fun tracked(event: String): Boolean {
        com.bytedance.applog.AppLogHelper.onEvent(event, JSONObject())
        return a_2.recorded().any { it.startsWith("$event ") }
    }

    @Test
    fun basicModeSwitchHandsTheTrackingConsentToAppLog() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        DeviceConfigManager.init(DeviceConfigSource())
        // Signed out (other tests of this sandbox may have set the account delegate first).
        AccountManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }.set(AccountManager,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountService::class.java)) { _, _, _ -> AccountState.LOG_OUT })
        val service = PrivacyServiceProvider.getPrivacyService()!!
        assertTrue(service.shouldShowPrivacyDialog())
        service.startPrivacyFlow(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())

        val results = ArrayList<Boolean>()
        service.requestBasicMode(true) { results.add(it) }
        assertTrue(service.checkBasicMode(false))
        assertTrue(HeliosEnvImpl.isRuleActive("guest_mode_scene"))
        assertTrue(tracked("consent_given"))
        service.requestBasicMode(false) { results.add(it) }
        assertFalse(service.checkBasicMode(false))
        assertFalse(HeliosEnvImpl.isRuleActive("guest_mode_scene"))
        assertFalse(tracked("consent_withdrawn"))
        assertEquals(listOf(true, true), results)
    }
}
