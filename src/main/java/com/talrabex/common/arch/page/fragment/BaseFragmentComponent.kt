/*
 * Lets a component act as a parent: subclasses register children with addComponent, and each
 * forwarded lifecycle call runs over a snapshot of the child list.
 */
package com.talrabex.common.arch.page.fragment

import android.os.Bundle
import android.view.View

/**
 * A FragmentComponent made of child components: each lifecycle call it gets goes on to its
 * children, in the order they were added.
 */
abstract class BaseFragmentComponent : FragmentComponent {
    private val components = ArrayList<FragmentComponent>()

    open fun addComponent(delegate: FragmentComponent) {
        // A child already in the list, as judged by equals, is not added twice, so it gets each
        // callback once.
        if (delegate !in components) components.add(delegate)
    }

    /**
     * Copies the list first so that a child may add components from inside a callback; those
     * additions take part from the next call.
     */
    private inline fun each(action: (FragmentComponent) -> Unit) = ArrayList(components).forEach(action)

    override fun onAttach() = each { it.onAttach() }
    override fun onCreate(arguments: Bundle?) = each { it.onCreate(arguments) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = each { it.onViewCreated(view, savedInstanceState) }
    override fun onActivityCreated(savedInstanceState: Bundle?) = each { it.onActivityCreated(savedInstanceState) }
    override fun onStart() = each { it.onStart() }
    override fun onResume() = each { it.onResume() }
    override fun onPause() = each { it.onPause() }
    override fun onStop() = each { it.onStop() }
    override fun onSaveInstanceState(outState: Bundle) = each { it.onSaveInstanceState(outState) }
    override fun onDestroyView() = each { it.onDestroyView() }
    override fun onDestroy() = each { it.onDestroy() }
}
