/*
 * Runs the explore tab's discover chain and inspects what the tab's list would get. It fetches the
 * remote blocks, converts them with DiscoverResponseMapper, loads them into ExploreEntityStore,
 * and captures the view data that Entity2ViewDataController hands to its listener through
 * TabItemMapper. The listener's output is not available right after loading, so the test pumps the
 * main looper until it appears. The assertions pin the block order (radio, then playlists, then
 * charts), the radio titles, the chart titles and the tracks of the first chart.
 */
package com.talrabex.biz.explore.tab

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.talrabex.biz.explore.tab.chart.ChartPagerItem
import com.talrabex.biz.explore.tab.discover.DiscoverResponseMapper
import com.talrabex.biz.explore.tab.e2v.ExploreEntityStore
import com.talrabex.biz.explore.tab.e2v.TabItemMapper
import com.talrabex.biz.explore.tab.playlist.PlaylistSectionBlock
import com.talrabex.biz.explore.tab.radio.RadioSection
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExploreDiscoverTest : AppTestBase() {
    @Test
    fun discoverFeedShowsTheRadioPlaylistAndChartBlocksTheServerSends() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        // The explore tab's own chain: its repository's discover request, the response mapper, the
        // block store and the view-data mapper whose output the tab's list shows.
        val store = ExploreEntityStore()
        // Stays null until the controller's listener fires for the first time; the wait loop below
        // keys on this.
        var blocks: List<ExploreViewData>? = null
        Entity2ViewDataController(TabItemMapper(), store).setListener { blocks = it }

        // blockingFirst blocks the test thread until the request emits its first response.
        val response = ExploreRepository().fetchRemoteBlocks().blockingFirst()
        store.loadItems(DiscoverResponseMapper.convert(response, EventContext()))
        // Polls up to 100 rounds. Each round advances the main looper by 100 ms of simulated time
        // and sleeps 20 ms of real time. Once blocks is set, the remaining rounds do nothing. If
        // it is never set, the !! below fails the test.
        repeat(100) {
            if (blocks == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        val shown = blocks!!
        // The casts pin the block types by position, so a different order fails with a
        // ClassCastException before any title is compared.
        assertEquals(listOf("Radio", "Playlists"), listOf((shown[0] as RadioSection).title, (shown[1] as PlaylistSectionBlock).title))
        assertEquals(listOf("Mira Vale Radio", "The Lantern Trio Radio", "Oskar Dune Radio"),
            (shown[0] as RadioSection).radios.map { it.title })
        val charts = (shown[2] as ChartPagerItem).chartPagers
        assertEquals(listOf("Mira Vale", "The Lantern Trio", "Oskar Dune"), charts.map { it.title })
        // The track title is turned into a String, so the comparison checks only its text.
        assertEquals(listOf("Morning Tide", "Quay Walk"), charts[0].tracks.map { it.viewData.title.toString() })
    }
}
