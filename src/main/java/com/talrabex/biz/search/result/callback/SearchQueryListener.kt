/*
 * Receives a new search query with its method and session, plus show notifications.
 */
package com.talrabex.biz.search.result.callback

import com.talrabex.biz.search.result.net.data.SearchMethod

interface SearchQueryListener {
    fun updateSearch(query: String, searchMethod: SearchMethod, searchSessionId: String)

    fun notifyShow()
}
