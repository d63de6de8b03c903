/*
 * Forwards fragment lifecycle callbacks to a DelegateManager that holds FragmentComponent
 * delegates, on top of BaseFragment. Subclasses register delegates with addDelegate from
 * setupDelegates, which onCreate runs before anything else. Most callbacks run the base
 * implementation first and the delegates after it. View creation lets the delegates supply the
 * root view and uses BaseFragment's layout inflation only when they return none.
 */
package com.talrabex.common.arch.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

/**
 * Fragment compose in Delegate
 */
abstract class BaseDelegateFragment(
    page: Page,
    scene: Scene? = null
) : BaseFragment(page, scene) {
    private val delegateManager = DelegateManager()

    fun addDelegate(delegate: FragmentComponent) {
        delegateManager.add(delegate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setupDelegates must run first so that every delegate it registers receives onAttach and
        // onCreate. The delegates' onAttach also runs before super.onCreate, so before
        // BaseFragment builds its event context and sub-page navigator.
        setupDelegates()
        delegateManager.onAttach()
        super.onCreate(savedInstanceState)
        delegateManager.onCreate(savedInstanceState)
        // Delegates get the arguments only when they are non-null; restoreState passes a restored
        // bundle to the same onArgs.
        arguments?.let { delegateManager.onArgs(it) }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null view from the delegates skips super entirely, so getContentLayoutId and
        // getOverlayLayoutId are read only when the delegates return null.
        return delegateManager
            .createView(layoutInflater, viewGroup, savedInstanceState)
            ?: super.onCreateView(layoutInflater, viewGroup, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegateManager.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        delegateManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        delegateManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        delegateManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        delegateManager.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegateManager.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegateManager.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        delegateManager.onViewStateRestored(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        delegateManager.onActivityCreated(savedInstanceState)
    }

    override fun onEnterAnimationStarted() {
        super.onEnterAnimationStarted()
        delegateManager.onEnterStart()
    }

    override fun onEnterAnimationEnded() {
        super.onEnterAnimationEnded()
        delegateManager.onEnterEnd()
    }

    override fun restoreState(state: Bundle?) {
        super.restoreState(state)
        state?.let { delegateManager.onArgs(it) }
    }

    override fun canPop(): Boolean {
        // Because of ||, delegateManager.canPop() is only called when super.canPop() returns false.
        return super.canPop() || delegateManager.canPop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegateManager.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The delegates are told that visibility changed, but they are not given the hidden value.
        delegateManager.onHiddenChanged()
    }

    /**
     * Subclasses call addDelegate here; the default registers nothing.
     */
    open fun setupDelegates() {

    }
}
