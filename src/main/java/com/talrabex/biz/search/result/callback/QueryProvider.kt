/*
 * Exposes the current search query, which may be null.
 */
package com.talrabex.biz.search.result.callback

interface QueryProvider {
    val query: String?
}
