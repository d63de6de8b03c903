/*
 * Declares the callback that the repository's listener hub triggers after each history change.
 */
package com.talrabex.biz.search.history.history_delegate.repo

interface HistoryChangeListener {
    fun onChanged()
}
