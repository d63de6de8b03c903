/*
 * Submits a query from the search bar and checks that the history page lists it once the bar is
 * emptied. It then checks that clearing all history through the confirm dialog removes the query
 * and shows the empty history's state view.
 */
package com.talrabex.biz.search.history

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchFragment
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Shares SearchResultPagesTest's sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryTest : AppTestBase() {
    /** The texts the page shows: hidden views left out. */
    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE yields nothing, which drops its whole subtree. A TextView
        // yields its text, and a ViewGroup yields its children's texts in order.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSubmittedQueryIsListedInTheHistoryUntilTheUserClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // The search service's repositories are registered as user plugins and the image cache is
        // set up before the SearchFragment is created.
        UserPluginStore.addPluginFactory(SearchServiceHolder.getSearchService()!!.getRepoFactory())
        ImageCache.init(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val search = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        val bar = search.requireView().findViewById<TextView>(R.id.search_tv_bar)

        bar.text = "quay walk"
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Submitting hides the history page while results show; emptying the bar afterwards brings
        // the history back.
        idleUntil { search.childFragmentManager.fragments.none { it is HistoryFragment && it.isVisible } }
        bar.text = ""
        // This is a lambda, so each check reads the current view of the single HistoryFragment.
        val history = { search.childFragmentManager.fragments.single { it is HistoryFragment }.requireView() }
        idleUntil { "quay walk" in texts(history()) }
        assertTrue("quay walk" in texts(history()))
        // a listed history hides its state view; an empty one shows the empty history's view
        val state = { history().findViewById<LoadStateView>(R.id.search_load_state_view) }
        assertEquals(View.GONE, state().visibility)

        // Remove all asks for confirmation, and the dialog's positive button clears the history.
        history().findViewById<View>(R.id.search_ifv_remove_all).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive).performClick()
        idleUntil { "quay walk" !in texts(history()) }
        assertEquals(false, "quay walk" in texts(history()))
        assertTrue(state().stateView is LinearLayout)
    }
}
