/*
 * Reads and sets search bar text, tagging each set with a change type, and moves focus.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.SearchTextChangeType

interface SearchBarControl {
    fun setText(text: String, changeType: SearchTextChangeType)
    fun clearFocus()
    fun requestFocus()
    fun getText(): String?
}
