/*
 * Fans search-bar callbacks out to registered listeners. SearchHistoryComponent adds itself in
 * onCreate and removes itself in onDestroy.
 */
package com.talrabex.biz.search.search_bar

import com.talrabex.biz.search.SearchBarListener
import com.talrabex.biz.search.SearchTextChangeType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each search-bar event on to every listener added, in the order they were added.
 */
internal class SearchBarCompositeListener : SearchBarListener {
    /**
     * A copy-on-write list lets a listener add or remove listeners while an event is handed on;
     * that pass finishes over the old snapshot.
     */
    private val listeners = CopyOnWriteArrayList<SearchBarListener>()

    fun addListener(listener: SearchBarListener) {
        // Adding a listener that is already present is ignored, so each is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: SearchBarListener) {
        listeners.remove(listener)
    }

    override fun onSubmit(query: String?) = listeners.forEach { it.onSubmit(query) }

    override fun onClear() = listeners.forEach { it.onClear() }

    override fun onTextChange(query: String?, type: SearchTextChangeType?) = listeners.forEach { it.onTextChange(query, type) }

    override fun onCancel() = listeners.forEach { it.onCancel() }
}
