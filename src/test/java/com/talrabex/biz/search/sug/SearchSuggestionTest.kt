/*
 * Drives the search suggestion presenter against the test server and checks which suggestion texts
 * it publishes on its sugLiveData. The first test loads one keyword and waits for a list, then
 * clears the value, changes the query and waits again. It also checks that the typed prefix of the
 * second list is coloured. The second test routes the computation scheduler to a TestScheduler so
 * the presenter's timed steps move only when the test ticks, then fires two loads back to back and
 * records every list the observer receives. Both tests register SearchRepoFactory with
 * UserPluginStore before building the presenter.
 */
package com.talrabex.biz.search.sug

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import appserver.AppTestBase
import appserver.contrast
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchRepoFactory
import com.talrabex.biz.search.sug.list.SugListPresenter
import com.talrabex.biz.search.sug.list.data.SugListData
import com.talrabex.biz.search.sug.list.data.SugTextData
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchSuggestionTest : AppTestBase() {
    /**
     * Polls up to 100 times. Each round drains the main looper so posted LiveData values land,
     * then returns the first non-null value. With the 50 ms sleep between rounds it gives up after
     * about five seconds of wall time and fails the test.
     */
    private fun SugListPresenter.awaitSuggestions(): SugListData {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            sugLiveData.value?.let { return it }
            Thread.sleep(50)
        }
        error("no suggestions")
    }

    @Test
    fun typingAKeywordListsWhatTheServerSuggestsForIt() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        UserPluginStore.addPluginFactory(SearchRepoFactory())
        val presenter = SugListPresenter()

        presenter.loadSuggestions("glass", null)
        val first = presenter.awaitSuggestions()
        // Clearing the value makes the next awaitSuggestions wait for a fresh list instead of
        // returning the first one again.
        presenter.sugLiveData.value = null
        presenter.updateQuery("dune")
        val second = presenter.awaitSuggestions()

        assertEquals(listOf("Glass Wind"), first.items.map { (it as SugTextData).sugText.text.toString() })
        assertEquals(listOf("Dune Road", "Oskar Dune"), second.items.map { (it as SugTextData).sugText.text.toString() })
        // the typed part ("Dune" of "Dune Road") is coloured to read on the page
        val typed = ((second.items[0] as SugTextData).sugText.text as Spanned).getSpans(0, 4, ForegroundColorSpan::class.java).single()
        // The span over characters 0 to 4 must have a contrast ratio of at least 4.5 against the
        // common background colour. single() above already fails if that range holds no colour
        // span, or more than one.
        assertTrue(contrast(typed.foregroundColor, RuntimeEnvironment.getApplication().getColor(R.color.common_bg)) >= 4.5f)
    }

    @Test
    fun aNewLoadDropsTheAnswerStillPendingForTheLastOne() {
        // The list's 100 ms debounce runs on this clock, on this (main) thread, so each list shown is seen.
        val ticks = TestScheduler()
        // Every lookup of the computation scheduler now returns the test clock, so nothing
        // scheduled on it runs until advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        try {
            AppContext.setApplication(RuntimeEnvironment.getApplication())
            UserPluginStore.addPluginFactory(SearchRepoFactory())
            val presenter = SugListPresenter()
            val shown = mutableListOf<List<String>>()
            // observeForever needs no lifecycle owner, so every value the presenter sets is
            // appended to shown, in order.
            presenter.sugLiveData.observeForever { data -> shown += data.items.map { (it as SugTextData).sugText.text.toString() } }

            presenter.loadSuggestions("glass", null)
            // The second load is issued before any test time passes, so the answer for "glass" is
            // still pending when "dune" replaces it.
            presenter.loadSuggestions("dune", null)
            // 40 rounds of 100 ms of test time. The real 50 ms sleeps give answers arriving on
            // other threads time to come in, and idling the main looper delivers any LiveData
            // posts to the observer.
            repeat(40) {
                Thread.sleep(50)
                ticks.advanceTimeBy(100, TimeUnit.MILLISECONDS)
                shadowOf(Looper.getMainLooper()).idle()
            }

            // Exactly one list, the one for "dune", may have been shown; any list for "glass"
            // would make shown longer or change its first entry.
            assertEquals(listOf(listOf("Dune Road", "Oskar Dune")), shown)
        } finally {
            // reset sits in finally so the replaced scheduler handler cannot reach later tests
            // when an assertion fails.
            RxJavaPlugins.reset()
        }
    }
}
