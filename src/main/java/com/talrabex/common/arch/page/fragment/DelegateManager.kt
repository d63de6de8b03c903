/*
 * Keeps a fragment's ordered, duplicate-free list of components and turns each host lifecycle call
 * into one or more component callbacks. When a host call fans out to a series of callbacks, one
 * component runs the whole series before the next one starts. The Hook variants mirror the plain
 * calls with their own callback names.
 */
package com.talrabex.common.arch.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fans a fragment's lifecycle out to its components, in the order they were added.
 */
class DelegateManager {
    private val components = ArrayList<FragmentComponent>()

    /**
     * Uses contains, which goes by equals, so adding the same component twice keeps its first
     * place in the order.
     */
    fun add(component: FragmentComponent) {
        if (!components.contains(component)) {
            components.add(component)
        }
    }

    fun addComponent(component: FragmentComponent) = add(component)

    /**
     * A component removed during a callback still gets that callback, because each works on a
     * copy.
     */
    fun remove(component: FragmentComponent) {
        components.remove(component)
    }

    /**
     * Iterates over a copy, so a component may add or remove components from a callback.
     */
    private inline fun each(action: (FragmentComponent) -> Unit) {
        ArrayList(components).forEach(action)
    }

    fun onAttach() = each { it.onAttach() }
    /**
     * For each component, the five create callbacks run in this fixed order.
     */
    fun onCreate(savedInstanceState: Bundle?) = each {
        it.onPreCreate(savedInstanceState)
        it.onPreCreate()
        it.onCreate(savedInstanceState)
        it.onCreated(savedInstanceState)
        it.onPostCreate(savedInstanceState)
    }

    /**
     * A component that overrides several of these argument callbacks gets the same bundle once for
     * each of them.
     */
    fun onArgs(args: Bundle) = each {
        it.onReadArguments(args)
        it.onArgumentsSet(args)
        it.onArguments(args)
        it.onSetArguments(args)
        it.onArgumentsReady(args)
        it.handleArguments(args)
        it.onPrepareArgs(args)
        it.onReceiveArgs(args)
        it.onNewArguments(args)
    }

    /**
     * The first view a component returns is the content view; the rest are not asked.
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns on the first non-null view; with no components, or none returning a view, the
        // result is null.
        for (component in ArrayList(components)) {
            component.onCreateView(inflater, container, savedInstanceState)?.let { return it }
        }
        return null
    }

    fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createView(inflater, container, savedInstanceState)

    fun onViewCreated(view: View, savedInstanceState: Bundle?) = each { it.onViewCreated(view, savedInstanceState) }
    fun onActivityCreated(savedInstanceState: Bundle?) = each { it.onActivityCreated(savedInstanceState) }
    fun onViewStateRestored(savedInstanceState: Bundle?) = each {
        it.onViewStateRestored(savedInstanceState)
        it.onRestoreState(savedInstanceState)
        it.onRestoreInstanceState(savedInstanceState)
        it.onStateRestored(savedInstanceState)
    }
    fun onStart() = each { it.onStart() }
    fun onResume() = each {
        it.onResume()
        it.onShown()
        it.onPageShow()
        it.onPageResume()
        it.onPageVisible()
    }
    fun onPause() = each {
        it.onPause()
        it.onHidden()
        it.onPageHide()
        it.onPageHidden()
    }
    fun onHiddenChanged() = each { it.onHiddenChanged() }
    fun onStop() = each { it.onStop() }
    fun onSaveInstanceState(outState: Bundle) = each { it.onSaveInstanceState(outState) }
    fun onDestroyView() = each { it.onDestroyView() }
    fun onDestroy() = each {
        it.onDestroy()
        it.onPageDestroy()
    }
    fun onDetach() = each { it.onDetach() }
    fun onEnterStart() = each { it.onEnterStart() }
    fun onEnterEnd() = each { it.onEnterEnd() }
    fun onShown() = each { it.onShown() }
    fun onHidden() = each { it.onHidden() }

    /**
     * Asks every component; back is consumed when any of them handles it.
     */
    fun canPop(): Boolean {
        var handled = false
        // onBackPressed is called before the or, so every component is asked even after one has
        // handled back; with the operands swapped, later components would be skipped.
        each { handled = it.onBackPressed() || handled }
        return handled
    }

    /**
     * Matches onCreate, except that onCreateHook takes the place of onCreate.
     */
    fun onCreateHook(savedInstanceState: Bundle?) = each {
        it.onPreCreate(savedInstanceState)
        it.onPreCreate()
        it.onCreateHook(savedInstanceState)
        it.onCreated(savedInstanceState)
        it.onPostCreate(savedInstanceState)
    }
    fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) = each { it.onViewCreatedHook(view, savedInstanceState) }
    fun onActivityCreatedHook(savedInstanceState: Bundle?) = each { it.onActivityCreatedHook(savedInstanceState) }
    fun onStartHook() = each { it.onStartHook() }
    /**
     * Unlike onResume, only onPageShow follows the hook here.
     */
    fun onResumeHook() = each {
        it.onResumeHook()
        it.onPageShow()
    }
    fun onPauseHook() = each {
        it.onPauseHook()
        it.onPageHide()
    }
    fun onStopHook() = each { it.onStopHook() }
    fun onDestroyHook() = each {
        it.onDestroyHook()
        it.onPageDestroy()
    }
    fun onSaveState(outState: Bundle) = each { it.onSaveState(outState) }
}
