package com.talrabex.common.arch.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A part of a fragment's page that receives the host's lifecycle through a DelegateManager.
 * Every hook does nothing unless overridden. The *Hook forms, which dialog pages override, run
 * the plain ones by default.
 */
interface FragmentComponent {
    fun onAttach() {}
    fun onPreCreate(bundle: Bundle?) {}
    fun onPreCreate() {}
    fun onCreate(arguments: Bundle?) = onCreate()
    fun onCreate() {}
    fun onCreated(bundle: Bundle?) {}
    fun onPostCreate(savedInstanceState: Bundle?) {}
    fun onReadArguments(args: Bundle) {}
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createView(inflater, container, savedInstanceState)
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    fun onActivityCreated(savedInstanceState: Bundle?) {}
    fun onViewStateRestored(savedInstanceState: Bundle?) {}
    fun onRestoreState(bundle: Bundle?) {}
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {}
    fun onStateRestored(bundle: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroyView() {}
    fun onDestroy() {}
    fun onDetach() {}
    fun onEnterStart() {}
    fun onEnterEnd() {}
    fun onShown() {}
    fun onHidden() {}
    fun onHiddenChanged() {}
    fun onPageShow() {}
    fun onPageResume() {}
    fun onPageVisible() {}
    fun onPageHide() {}
    fun onPageHidden() {}
    fun onPageDestroy() {}

    // The arguments the page is given, when it is made and when new ones come; each name a
    // component may override.
    fun onNewArguments(args: Bundle) {}
    fun onReceiveArgs(args: Bundle?) {}
    fun onPrepareArgs(args: Bundle) {}
    fun onArgumentsSet(args: Bundle) {}
    fun onArguments(args: Bundle) {}
    fun onSetArguments(args: Bundle) {}
    fun onArgumentsReady(arguments: Bundle) {}
    fun handleArguments(args: Bundle) {}

    /**
     * @return true when the component handled back, so the page is not popped.
     */
    fun onBackPressed(): Boolean = false

    fun onCreateHook(savedInstanceState: Bundle?) = onCreate(savedInstanceState)
    fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) = onViewCreated(view, savedInstanceState)
    fun onActivityCreatedHook(savedInstanceState: Bundle?) = onActivityCreated(savedInstanceState)
    fun onStartHook() = onStart()
    fun onResumeHook() = onResume()
    fun onPauseHook() = onPause()
    fun onStopHook() = onStop()
    fun onDestroyHook() = onDestroy()
    fun onSaveState(outState: Bundle) = onSaveInstanceState(outState)
}
