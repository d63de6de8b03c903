package com.talrabex.biz.search

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.repo.SearchResultRepository
import com.talrabex.biz.search.sug.list.net.data.SugScene
import com.talrabex.biz.search.sug.list.repo.SugRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRepositoriesTest : AppTestBase() {
    @Test
    fun suggestionsFollowTheTypedKeyword() {
        val sug = SugRepository()

        val response = sug.fetchSugResponse("glass", SugScene.MAIN, "s1").blockingFirst()

        assertEquals(listOf("Glass Wind"), response.sugs!!.map { it.suggestion })
    }

    @Test
    fun resultsOfATabHoldOnlyWhatMatchesTheKeyword() {
        val results = SearchResultRepository()

        val tracks = results.searchResults(SearchType.TRACK, "road", null, "s2", SearchMethod.INPUT, null).blockingFirst()
        val all = results.searchResults(SearchType.ALL, "harbour", null, "s3", SearchMethod.INPUT, null).blockingFirst()

        assertEquals(listOf("305"), tracks.resultGroups!!.single().data!!.map { it.entity!!.track!!.id })
        assertEquals(listOf("albums"), all.resultGroups!!.map { it.id })
    }
}
