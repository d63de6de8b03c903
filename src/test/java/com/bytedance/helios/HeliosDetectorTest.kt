package com.bytedance.helios

import android.app.Application
import com.bytedance.helios.api.HeliosApi
import com.bytedance.helios.api.config.AbstractHeliosConfig
import com.bytedance.helios.api.config.HeliosApiConfig
import com.bytedance.helios.api.config.HeliosSettingsConfig
import com.bytedance.helios.api.consumer.Consumer
import com.bytedance.helios.api.consumer.ConsumerEvent
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.api.consumer.PrivacyEvent
import com.bytedance.helios.sdk.ApiCallInterceptor
import com.bytedance.helios.settings.HeliosSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeliosDetectorTest {
    private var agreementPending = true

    private inner class HostConfig : AbstractHeliosConfig() {
        override fun getDeviceId(): String? = "device"
        override fun createSettingsModel(config: HeliosSettingsConfig) = HeliosSettings.getSettings(config)
        override fun onRuleChanged() = HeliosApi.getInstance().ruleChangeNotify("app_agreement_scene", agreementPending)
    }

    @Test
    fun backgroundCallIsReportedAndHeldBackUntilAgreement() {
        val events = ArrayList<PrivacyEvent>()
        val latch = CountDownLatch(1)
        EventReporter.addConsumer(object : Consumer {
            override fun consume(event: ConsumerEvent) {
                if (event is PrivacyEvent) { events.add(event); latch.countDown() }
            }
        })
        HeliosApi.getInstance().init(HostConfig(), HeliosApiConfig(RuntimeEnvironment.getApplication(), "1", true))
        assertTrue(ApiCallInterceptor.intercept(null, null, 100400, "void", false, null).first)

        // no activity started: recording audio now is a background call
        ApiCallInterceptor.reportCall(null, Any(), null, 100400, "AudioRecord.startRecording")
        latch.await(5, TimeUnit.SECONDS)
        assertEquals("BackgroundApiCall", events.single().eventSubType)

        agreementPending = false
        HeliosApi.getInstance().ruleChangeNotify("app_agreement_scene", false)
        assertEquals(false, ApiCallInterceptor.intercept(null, null, 100400, "void", false, null).first)
    }
}
