/*
 * Checks KvStorageImpl round trips: an int and an object written through one handle come back
 * through a second handle opened with the same name and mode. The second test shows that objects
 * are read back by parsing the string stored under their key. A string that does not parse as the
 * requested type reads as the default and is removed from the store.
 */
package com.talrabex.common.arch.kv

import android.app.Application
import com.talrabex.common.arch.db.entity.Track
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KvStorageImplTest {
    @Test
    fun valuesAndObjectsComeBackFromTheStoreUnderTheirKeys() {
        KvStorageImpl("kv_test", 0).apply {
            putInt("count", 7)
            putObject("track", Track().apply { id = "t1"; name = "Song"; duration = 180_000 })
        }
        // A new handle on the same repo reads what the first one wrote.
        val store = KvStorageImpl("kv_test", 0)
        assertEquals(7, store.getInt("count", 0))
        val track = store.getObject("track", Track::class.java, null)!!
        assertEquals("t1", track.id)
        assertEquals("Song", track.name)
        // The duration is compared as 180_000L, so the value comes back as a Long.
        assertEquals(180_000L, track.duration)
    }

    @Test
    fun undecodableJsonReadsAsTheDefaultAndIsErased() {
        val store = KvStorageImpl("kv_test_bad", 0)
        // Writes raw text under the key that getObject will then try to parse.
        store.putString("track", "{not json")

        assertNull(store.getObject("track", Track::class.java, null))
        // The failed read also deletes the key, so the bad value is not parsed again on later
        // reads.
        assertFalse(store.contains("track"))
    }
}
