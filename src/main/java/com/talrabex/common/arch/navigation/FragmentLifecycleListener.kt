package com.talrabex.common.arch.navigation

import androidx.navigation.BaseFragment

/**
 * One callback per BaseFragment lifecycle step. FragmentLifecycleDispatcher implements it and
 * forwards each call, with the fragment whose step occurred, to its own listeners.
 */
interface FragmentLifecycleListener {

    /**
     * Called when a fragment is first attached to its context.
     */
    fun onFragmentAttached(fragment: BaseFragment)

    /**
     * Called when a fragment is initializing.
     */
    fun onFragmentPreCreated(fragment: BaseFragment)

    /**
     * Called when a fragment is first created.
     */
    fun onFragmentCreated(fragment: BaseFragment)

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     */
    fun onFragmentActivityCreated(fragment: BaseFragment)

    /**
     * Called when the view is first created.
     */
    fun onFragmentViewCreated(fragment: BaseFragment)

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    fun onFragmentStarted(fragment: BaseFragment)

    /**
     * Called when the fragment is resumed.
     */
    fun onFragmentResumed(fragment: BaseFragment)

    /**
     * Called when the Fragment is no longer resumed.
     */
    fun onFragmentPaused(fragment: BaseFragment)

    /**
     * Called when the Fragment is no longer started.
     */
    fun onFragmentStopped(fragment: BaseFragment)

    /**
     * Called when the view previously created has been detached from the fragment.
     */
    fun onFragmentViewDestroyed(fragment: BaseFragment)

    /**
     * Called when the fragment is no longer in use.
     */
    fun onFragmentDestroyed(fragment: BaseFragment)
}
