/*
 * Focus controls that SearchBinder passes its clearFocus and auto-focus calls to.
 */
package com.talrabex.biz.search

interface SearchBarVisibility {
    fun clearFocus()
    fun setSuppressAutoFocus(suppress: Boolean)
}
