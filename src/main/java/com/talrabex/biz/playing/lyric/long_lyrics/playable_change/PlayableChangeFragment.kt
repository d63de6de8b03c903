package com.talrabex.biz.playing.lyric.long_lyrics.playable_change

import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull

internal class PlayableChangeFragment(hostFragment: BaseFragment) :
        FragmentDelegate<PlayableChangeViewModel>(PlayableChangeViewModel::class.java, hostFragment) {

    override fun onCreate() {
        super.onCreate()
        viewModel()?.registerListener()
    }

    override fun onStart() {
        super.onStart()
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
 * Builds the page's view again, so that its delegates bind the playable now current.
 */
private fun BaseFragment.refresh() {
    parentFragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
}
