/*
 * Checks that a queued track playable and a VIP status survive conversion to JSON and back through
 * JsonUtil. It runs under Robolectric so that the Android application can be handed to AppContext
 * first. The first test builds a Track, wraps it, serialises and parses it, then compares the
 * whole object and then single fields. The second test checks the enum's string form in both
 * directions.
 */
package com.talrabex.common.arch.util

import android.app.Application
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackPlayableJsonTest {
    @Test
    fun aQueuedTrackSurvivesItsJsonRoundTrip() {
        // The application is given to AppContext before the track is built or serialised.
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val track = Track().apply {
            id = "t9"
            name = "Night Drive"
            vid = "v9"
            status = 10
            artists = arrayListOf(NetArtistLink().apply { name = "Ana" })
        }
        // requestId and requestType belong to the playable, not the track, so the round trip must
        // carry the playable's own fields as well as the nested track.
        val playable = TrackPlayable(track).apply { requestId = "req-1"; requestType = "origin" }

        val json = playable.toJson()
        // The non-null assertion makes a parse that yields null fail with an exception, not an
        // assertion.
        val back = JsonUtil.fromJson(json, TrackPlayable::class.java)!!

        // Whole-object equality is checked first. The field checks after it pin down which parts
        // must survive, including the artist list, which is read back through getAllArtistName.
        assertEquals(playable, back)
        assertEquals("Night Drive", back.track.name)
        assertEquals("Ana", back.track.getAllArtistName())
        assertEquals("v9", back.videoId)
        assertEquals("req-1", back.requestId)
        assertEquals("origin", back.requestType)
        // Status 10 blocks playback, so the restored item can't join the queue.
        assertEquals(false, back.canAddToPlayQueue())
    }

    @Test
    fun aVipStatusTravelsAsItsValueString() {
        // The enum is written as a bare JSON string of its value, quotes included, and read back
        // from that same form.
        assertEquals("\"vip\"", JsonUtil.toJson(VipStatus.VIP))
        assertEquals(VipStatus.FREE, JsonUtil.fromJson("\"free\"", VipStatus::class.java))
    }
}
