/*
 * Binds a history row view to a track, then to partial payloads. It checks the title, the subtitle
 * and its colour, and the cover's alpha. A payload with a null alpha leaves the previous alpha in
 * place, while a value replaces it.
 */
package com.talrabex.common.arch.widget

import android.app.Application
import android.graphics.Color
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.arch.widget.track.history.HistoryTrackData
import com.talrabex.common.arch.widget.track.history.HistoryTrackView
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackViewTest {
    @Test
    fun historyRowShowsItsTrackAndDimsItsCoverOnAPayload() {
        val context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(context)
        // AppContext and the image cache are both set up before the row is constructed.
        ImageCache.init(context)
        val row = HistoryTrackView(context)

        // Arguments in order are title, subtitle, an empty cover URL, cover alpha 0.4, then two
        // colours. The assertions show that the second colour lands on the subtitle text.
        row.bindData(HistoryTrackData("Blue Hour", "Mira Vale", "", 0.4f, Color.WHITE, Color.GRAY))
        assertEquals("Blue Hour", row.mTvTitle!!.text.toString())
        assertEquals("Mira Vale", row.mTvSubTitle!!.text.toString())
        assertEquals(Color.GRAY, row.mTvSubTitle!!.currentTextColor)
        assertEquals(0.4f, row.mAivCover!!.alpha)

        // A null-alpha payload leaves the 0.4 from the full bind, and the 1f payload then
        // overwrites it.
        row.bindPayload(TrackPayload(null))
        assertEquals(0.4f, row.mAivCover!!.alpha)
        row.bindPayload(TrackPayload(1f))
        assertEquals(1f, row.mAivCover!!.alpha)
    }
}
