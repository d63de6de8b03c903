/*
 * Fans a single change notification out to each registered listener. The copy-on-write list lets a
 * listener add or remove listeners while onChanged walks a snapshot.
 */
package com.talrabex.biz.search.history.history_delegate.repo

import java.util.concurrent.CopyOnWriteArrayList

class HistoryListenerHub : HistoryChangeListener {

    private val listeners = CopyOnWriteArrayList<HistoryChangeListener>()

    override fun onChanged() {
        listeners.forEach {
            it.onChanged()
        }
    }

    fun addListener(listener: HistoryChangeListener) {
        // Listeners are compared with contains, so registering the same one twice still gives a
        // single notification per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: HistoryChangeListener) {
        listeners.remove(listener)
    }
}
