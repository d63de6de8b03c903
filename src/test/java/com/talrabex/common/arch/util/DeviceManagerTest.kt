package com.talrabex.common.arch.util

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.talrabex.common.arch.kv.KvStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceManagerTest {
    @Test
    fun registeredIdsReachWaitingSubscribersAndAreKeptForTheNextStart() {
        DeviceManager.init()
        val seen = ArrayList<String>()
        DeviceManager.observeDeviceId().subscribe { seen.add(it) }

        // AppLog's start registers the device; the ids then reach DeviceManager.
        com.bytedance.applog.a_2.b(RuntimeEnvironment.getApplication())

        val did = com.bytedance.applog.a_2.g()
        assertEquals(listOf(did), seen)
        assertEquals(did, DeviceManager.deviceId)
        assertTrue(DeviceManager.installId.isNotEmpty())
        assertEquals(did, KvStorageImpl("device_share_preference", 0).getString("key_device_id", ""))
    }
}
