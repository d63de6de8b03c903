/*
 * Relays each fragment lifecycle callback to every entry in listeners, in list order. While
 * listeners is null, each relay is skipped. The started callback also records the fragment by weak
 * reference, so currentFragmentInstance reports the most recently started fragment that is still
 * alive.
 */
package com.talrabex.common.arch.navigation

import androidx.navigation.BaseFragment
import java.lang.ref.WeakReference

/**
 * Page Visibility helper
 */
object FragmentLifecycleDispatcher : FragmentLifecycleListener {

    /**
     * Read-only list; every relay reads it through a null-safe call.
     */
    private var listeners: List<FragmentLifecycleListener>? = null

    // Last started fragment
    private var currentFragment: WeakReference<BaseFragment>? = null

    /**
     * Null before any fragment has started or once that fragment is collected. Stop and destroy do
     * not clear it, so it can return a stopped fragment that is still reachable.
     */
    val currentFragmentInstance: BaseFragment?
        get() = currentFragment?.get()

    override fun onFragmentAttached(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentAttached(fragment)
        }
    }

    override fun onFragmentPreCreated(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentPreCreated(fragment)
        }
    }

    override fun onFragmentCreated(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentCreated(fragment)
        }
    }

    override fun onFragmentActivityCreated(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentActivityCreated(fragment)
        }
    }

    override fun onFragmentViewCreated(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentViewCreated(fragment)
        }
    }

    override fun onFragmentStarted(fragment: BaseFragment) {
        // Recorded before the listeners run, so a listener that reads currentFragmentInstance sees
        // this fragment.
        currentFragment = WeakReference(fragment)
        listeners?.forEach {
            it.onFragmentStarted(fragment)
        }
    }

    override fun onFragmentResumed(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentResumed(fragment)
        }
    }

    override fun onFragmentPaused(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentPaused(fragment)
        }
    }

    override fun onFragmentStopped(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentStopped(fragment)
        }
    }

    override fun onFragmentViewDestroyed(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentViewDestroyed(fragment)
        }
    }

    override fun onFragmentDestroyed(fragment: BaseFragment) {
        listeners?.forEach {
            it.onFragmentDestroyed(fragment)
        }
    }
}
