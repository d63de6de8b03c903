/*
 * Search bar callbacks with empty defaults, so implementers override only what they need.
 */
package com.talrabex.biz.search

interface SearchBarListener {
    fun onSubmit(query: String?) {}
    fun onClear(){}
    fun onTextChange(query: String?,type: SearchTextChangeType?){}
    fun onCancel() {}
}
