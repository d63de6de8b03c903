package com.talrabex.biz.playing.lyric.long_lyrics.playable_change

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

internal class PlayableChangeFragment(hostFragment: BaseFragment) :
        FragmentDelegate<PlayableChangeViewModel>(PlayableChangeViewModel::class.java, hostFragment) {

    override fun onCreate() {
        super.onCreate()
        viewModel()?.registerListener()
        // Observed once for the page: a page built again starts again, and would take the signal
        // it refreshed for as a new change.
        viewModel()?.changeSignal?.observeNotNull(getHostFragment()){
            // Refresh runs on a later frame, so isAdded is checked again; with no view, nothing is
            // posted.
            getHostFragment().view?.post(object : Runnable {

                override fun run() {
                    if (getHostFragment().isAdded) {
                        getHostFragment().refresh()
                    }
                }
            })
        }
    }

    companion object
}

/**
 * Builds the page's view again, so that its delegates bind the playable now current. The page's
 * exit runs an animator, and an attach before it ends keeps the old view: the attach waits for
 * the view to go.
 */
private fun BaseFragment.refresh() {
    val manager = parentFragmentManager
    manager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f !== this@refresh) return
            fm.unregisterFragmentLifecycleCallbacks(this)
            fm.beginTransaction().attach(f).commitAllowingStateLoss()
        }
    }, false)
    manager.beginTransaction().detach(this).commitAllowingStateLoss()
}
