package com.talrabex.biz.explore

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.explore.chart.player.ChartPlaySource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Chart play: the queue the player asks the registered explore service to load for a chart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExplorePlaySourcesTest : AppTestBase() {
    @Test
    fun chartQueueHoldsTheChartsRankedTracks() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = getExploreService()
        UserPluginStore.addPluginFactory(service.getRepoFactory()!!)
        val chart = ChartPlaySource("chart_102", "Slow River", EventContext(), null)

        val queue = service.createQueueLoader(chart)!!.load(true, null, null).blockingFirst()

        assertEquals(ChartPlaySource::class.java, service.getPlaySourceClass("chart"))
        assertEquals(listOf("303", "304"), queue.playableList.map { it.playableId })
    }
}
