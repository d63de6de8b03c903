/*
 * SugFragment implements this contract and forwards each call to its list.
 */
package com.talrabex.biz.search.sug

interface SugQueryHandler {
    fun updateQuery(query: String)
    fun reset()
}
