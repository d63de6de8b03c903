/*
 * Builds a search one-track play source for track 305. It checks that the search service maps the
 * search_one_track key to that source's class. It also checks that the service's queue loader
 * returns a queue holding only that track, with memory as its data source.
 */
package com.talrabex.biz.search.queue_loader

import android.app.Application
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchQueueLoaderTest {
    @Test
    fun aTrackPlayedFromSearchIsQueuedByTheSearchServicesLoader() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = SearchServiceHolder.getSearchService()!!
        val source = SearchOneTrackPlaySource(Track().apply { id = "305" }, EventContext(), null)

        // blockingFirst waits for the loader's first emitted queue.
        val queue = service.createQueueLoader(source)!!.load(true, null, null).blockingFirst()

        assertEquals(SearchOneTrackPlaySource::class.java, service.getPlaySourceClass("search_one_track"))
        assertEquals(listOf("305"), queue.playableList.map { it.playableId })
        assertEquals(PlayerDataSource.MEMORY, queue.dataSource)
    }
}
