/*
 * Checks that MainThreadLiveData.setValueOnMainThread, called from a worker thread, delivers its
 * value to observers on the main looper's thread. It also checks that a plain setValue on the main
 * thread updates the value at once.
 */
package com.talrabex.common.arch.page

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainThreadLiveDataTest {
    @Test
    fun valueSetOnAWorkerThreadReachesTheMainThread() {
        val data = MainThreadLiveData<String>()
        val seenOn = ArrayList<Thread>()
        data.observeForever { seenOn.add(Thread.currentThread()) }

        val worker = Thread { data.setValueOnMainThread("loaded") }
        worker.start()
        worker.join()
        // The worker only queues the update. join ensures it was queued, and idling the main
        // looper then delivers it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("loaded", data.value)
        // There is exactly one entry, because nothing was set before observeForever registered.
        assertEquals(listOf(Looper.getMainLooper().thread), seenOn)
        data.setValue("now")
        assertEquals("now", data.value)
    }
}
