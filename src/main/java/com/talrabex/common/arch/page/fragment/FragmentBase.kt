package com.talrabex.common.arch.page.fragment

import android.os.Bundle
import android.view.View

/**
 * A component made of components: onInit adds them (on the first lifecycle call, once the
 * subclass is constructed), and each lifecycle call is handed on to them in the order added.
 */
abstract class FragmentBase : FragmentComponent {
    private val components = DelegateManager()
    private var initialized = false

    open fun onInit() {}

    fun addComponent(component: FragmentComponent) = components.add(component)

    private fun init() {
        if (!initialized) {
            initialized = true
            onInit()
        }
    }

    override fun onAttach() {
        init()
        components.onAttach()
    }

    override fun onCreate(arguments: Bundle?) {
        init()
        components.onCreate(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = components.onViewCreated(view, savedInstanceState)

    override fun onStart() = components.onStart()

    override fun onResume() = components.onResume()

    override fun onPause() = components.onPause()

    override fun onStop() = components.onStop()

    override fun onDestroyView() = components.onDestroyView()

    override fun onDestroy() = components.onDestroy()
}
