package com.bytedance.helios

import appserver.StartedApplication
import com.bytedance.helios.api.consumer.Consumer
import com.bytedance.helios.api.consumer.ConsumerEvent
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.api.consumer.PrivacyEvent
import com.bytedance.helios.sdk.ApiCallInterceptor
import android.os.Process
import com.bytedance.helios.sdk.utils.StorageUtils
import com.talrabex.biz.me.account.AccountLoginActivity
import com.talrabex.biz.playing.player.PlayerService
import com.talrabex.biz.privacy.PrivacyServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Helios as the app's start sets it up (HeliosInitTask), its rules set by the app's privacy state, its hooks by the app's pages. */
// a sandbox of its own, a first start: the privacy check that other started-app tests pass is kept in memory
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.bytedance.helios"])
class HeliosDetectorTest {
    /** The privacy events that [wanted] picks, as the reporter hands them on, and a latch that opens at the first. */
    private fun privacyEvents(wanted: (PrivacyEvent) -> Boolean): Pair<List<PrivacyEvent>, CountDownLatch> {
        val events = ArrayList<PrivacyEvent>()
        val latch = CountDownLatch(1)
        EventReporter.addConsumer(object : Consumer {
            override fun consume(event: ConsumerEvent) {
                if (event is PrivacyEvent && wanted(event)) { events.add(event); latch.countDown() }
            }
        })
        return events to latch
    }

    @Test
    fun backgroundCallIsReportedAndHeldBackUntilAgreement() {
        val (events, latch) = privacyEvents { true }
        assertTrue(ApiCallInterceptor.intercept(null, null, 100400, "void", false, null).first)

        // an app page in front (its start and stop hooks): recording audio is no background call
        val page = Robolectric.buildActivity(AccountLoginActivity::class.java).create().start()
        ApiCallInterceptor.reportCall(null, Any(), null, 100400, "AudioRecord.startRecording")
        page.stop()
        // no activity started: now it is
        ApiCallInterceptor.reportCall(null, Any(), null, 100400, "AudioRecord.startRecording")
        latch.await(5, TimeUnit.SECONDS)
        Thread.sleep(100)
        assertEquals("BackgroundApiCall", events.single().eventSubType)

        PrivacyServiceProvider.getPrivacyService()!!.doAfterPrivacyDialog()
        assertEquals(false, ApiCallInterceptor.intercept(null, null, 100400, "void", false, null).first)
    }

    @Test
    fun thePlayerServiceStartedInANewProcessInTheBackgroundIsAnAutoStart() {
        val (events, latch) = privacyEvents { it.eventSubType == "AppAutoStartException" }
        StorageUtils.putInt("helios_pid", Process.myPid() + 1) // the pid of an earlier process
        Robolectric.buildService(PlayerService::class.java).create().startCommand(0, 1)
        latch.await(5, TimeUnit.SECONDS)
        assertEquals(PlayerService::class.java.name + ".onStartCommand", events.single().extraInfo["ClassName"])
    }
}
