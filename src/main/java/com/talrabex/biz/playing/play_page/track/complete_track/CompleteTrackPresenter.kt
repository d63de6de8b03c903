/*
 * Connects the hosting fragment to CompleteTrackViewModel. Playable changes go to the view model,
 * which loads fuller track data. Each non-null result from its LiveData is passed to the listener
 * given at construction as a bound playable.
 */
package com.talrabex.biz.playing.play_page.track.complete_track

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

internal class CompleteTrackPresenter(
        hostFragment: BaseFragment,
        private val mPlayableViewListener: PlayableListener)
    : FragmentDelegate<CompleteTrackViewModel>(CompleteTrackViewModel::class.java, hostFragment),
        PlayableListener {

    override fun onStart() {
        super.onStart()
        // Starts the view model's network and login listeners; only the view model's onCleared
        // removes them.
        getViewModel()?.register()
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        getViewModel()?.onPlayableChanged(playable)
    }

    override fun observeLiveData() {
        super.observeLiveData()
        getViewModel()?.playableLiveData?.observeNotNull(getLifecycleOwner()) {
            mPlayableViewListener.onPlayableBound(it)
        }
    }

}
