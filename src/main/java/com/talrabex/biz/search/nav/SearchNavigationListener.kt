/*
 * Callback that receives the text of a search and its SearchMethod.
 */
package com.talrabex.biz.search.nav

import com.talrabex.biz.search.result.net.data.SearchMethod

interface SearchNavigationListener {
    fun onSearch(content: String, method: SearchMethod)
}
