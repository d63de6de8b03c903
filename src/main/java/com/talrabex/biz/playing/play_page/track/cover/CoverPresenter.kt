/*
 * Forwards playable changes and bound playables to CoverViewModel and draws each non-null
 * coverData value on a CoverView. The CoverView exists only after onViewCreated, so the null-safe
 * call drops cover data that arrives earlier.
 */
package com.talrabex.biz.playing.play_page.track.cover

import android.view.View
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

class CoverPresenter(
        hostFragment: BaseFragment)
    : FragmentDelegate<CoverViewModel>(CoverViewModel::class.java, hostFragment), PlayableListener {

    /**
     * Holds whichever playable the last callback delivered.
     */
    private var playable: IPlayable? = null
    private var coverView: CoverView? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initCoverView(parentView)
    }

    private fun initCoverView(view: View) {
        coverView =
                CoverView(view)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        getViewModel()?.coverData?.observeNotNull(getLifecycleOwner()) {
            coverView?.updateCover(it)
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        this.playable = playable
        getViewModel()?.onPlayableChanged(playable)
    }

    /**
     * Unlike onPlayableChanged, the playable here is never null.
     */
    override fun onPlayableBound(playable: IPlayable) {
        this.playable = playable
        getViewModel()?.onPlayableBound(playable)
    }
}
