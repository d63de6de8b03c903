/*
 * Contract for a search result tab page: it takes new search parameters and an enter method, and
 * its show, hide and refresh hooks do nothing by default.
 */
package com.talrabex.biz.search.result.callback

import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod

interface SearchSubPage {
    fun updateSearch(query: String, searchMethod: SearchMethod, searchSessionId: String, enterMethod: EnterMethod?)

    fun onShow() {}

    fun onHide() {}

    fun onRefresh() {}

    fun setEnterMethod(enterMethod: EnterMethod)
}
