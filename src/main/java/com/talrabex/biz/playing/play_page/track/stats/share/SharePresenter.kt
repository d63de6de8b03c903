/*
 * Links the playing page's share UI to TrackSharePageViewModel. When the host view is created, it
 * builds a ShareController whose click callback asks the view model to share the track. Playable
 * changes and bindings go on to the view model, and each non-null UI state it emits is bound back
 * into the controller. Because the controller exists only after onViewCreated, any state that
 * arrives before then is dropped by the null-safe call.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import android.view.View
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.invisible
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

internal class SharePresenter(hostFragment: BaseFragment)
    : FragmentDelegate<TrackSharePageViewModel>(TrackSharePageViewModel::class.java, hostFragment), PlayableListener {

    private var shareController: ShareController? = null

    override fun onPositionChanged(position: PlayablePosition?) {
        super<PlayableListener>.onPositionChanged(position)
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        initShareController(parentView)
    }

    private fun initShareController(parentView: View) {
        shareController = ShareController(parentView).apply {
            setShareListener(object : OnShareClickListener {
                override fun onShare(trackPlayable: TrackPlayable) {
                    // Invisible tracks are ignored, so no share request reaches the view model.
                    if (trackPlayable.invisible){
                        return
                    }
                    // The share request uses the host fragment's navigator and event context; if
                    // no view model is available, the click is dropped.
                    viewModel()?.share(
                        getHostFragment().getNavigator(),
                        trackPlayable,
                        getHostFragment().eventContext
                    )
                }
            })
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        viewModel()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        viewModel()?.onPlayableBound(playable)
    }

    override fun observeShareData() {
        super.observeShareData()
        viewModel()?.let {
            it.getUiStates()?.observeNotNull(getHostFragment()){
                shareController?.bindData(it)
            }
        }
    }
}
