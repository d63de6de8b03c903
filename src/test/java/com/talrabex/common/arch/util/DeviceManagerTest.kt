package com.talrabex.common.arch.util

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.talrabex.common.arch.kv.KvStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceManagerTest {
    /**
     * The test starts as a new install: the sandbox keeps statics from one test class to the next, so
     * the ids that an earlier test's activity start registered stay in the bdinstall stand-in, and
     * DeviceManager keeps the store it opened first, on an earlier test's preferences.
     */
    @Before
    fun startAsANewInstall() {
        for (id in listOf("did", "iid", "udid")) {
            com.bytedance.bdinstall.i::class.java.getDeclaredField(id).apply { isAccessible = true }.set(null, null)
        }
        val store = DeviceManager::class.java.getDeclaredField("kvStore\$delegate").apply { isAccessible = true }.get(DeviceManager)
        store.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(store, KvStorageImpl("device_share_preference", 0))
    }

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
