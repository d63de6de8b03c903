package com.talrabex.biz.search

/**
 * What hands out the search bar: SearchBarFragment, created by ISearchServices. Its host's binder
 * drives its focus through it.
 */
interface SearchBarProvider : SearchBarVisibility {
    fun clearSearch()
}
