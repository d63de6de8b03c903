/*
 * Lets callers add and remove SearchBarListener instances for search bar events.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.SearchBarListener

interface SearchListenerRegistry {
    fun addSearchListener(listener: SearchBarListener)
    fun removeSearchListener(listener: SearchBarListener)
}
