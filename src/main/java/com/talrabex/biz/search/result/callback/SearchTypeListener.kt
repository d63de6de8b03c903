/*
 * Notified with the new value whenever the search type changes.
 */
package com.talrabex.biz.search.result.callback

import com.talrabex.biz.search.result.net.data.SearchType

interface SearchTypeListener {
    fun onSearchTypeChanged(searchType: SearchType)
}
