/*
 * Lets a page accept a listener, possibly null, for search type changes.
 */
package com.talrabex.biz.search.result.callback

interface SearchTypeBinder {
    fun registerSearchTypeListener(listener: SearchTypeListener?)
}
