package com.talrabex.biz.search.result

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchRepoFactory
import com.talrabex.biz.search.result.artist.ArtistFragment
import com.talrabex.biz.search.result.playlist.PlaylistFragment
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultPagesTest : AppTestBase() {
    /** Opens a result tab for the query, as the result pager does, and waits for its rows. */
    private fun open(page: BaseSubFragment, query: String, shown: (View) -> Boolean = {
        (it.findViewById<RecyclerView>(R.id.search_rv_result_content).adapter?.itemCount ?: 0) > 0
    }): View {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        UserPluginStore.addPluginFactory(SearchRepoFactory())
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.arguments = Bundle().apply {
            putString("query", query)
            putString("search_method", "input")
            putString("search_session_id", "session")
            putString("enter_method", "click")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown(page.requireView())) return page.requireView()
            Thread.sleep(50)
        }
        return page.requireView()
    }

    private fun texts(view: View, id: Int): List<String> {
        val list = view.findViewById<RecyclerView>(R.id.search_rv_result_content)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(id)?.text?.toString()
        }
    }

    @Test
    fun anArtistQueryListsTheMatchingArtistsOfTheCatalogue() {
        val view = open(ArtistFragment(), "dune")

        assertEquals(listOf("Oskar Dune"), texts(view, R.id.arch_tv_artist_title))
    }

    @Test
    fun aQueryWithoutMatchesShowsTheEmptyState() {
        val emptyText = { view: View ->
            view.findViewById<LoadStateView>(R.id.search_load_state_view).stateView
                ?.findViewById<TextView>(ArchResIds.id.arch_empty_text)?.text?.toString()
        }

        val view = open(PlaylistFragment(), "nothing like it") { emptyText(it) != null }

        assertEquals("No results", emptyText(view))
        assertEquals(0, view.findViewById<RecyclerView>(R.id.search_rv_result_content).adapter!!.itemCount)
    }
}
