/*
 * Connects the download view model to the fragment's views. Once the view exists, it builds the
 * composite renderer and routes its clicks to the view model. While observing, it renders each
 * non-null view data. It also relays playable changes and bindings to the view model, which posts
 * the new state back through that same observed data.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

import android.view.View
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable

class TrackDownloadPresenter protected constructor() :
    FragmentDelegate<DownloadViewModel>(null, null), PlayableListener {

    private var renderer: DownloadRenderer? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        bindRenderer(parentView)
    }

    /**
     * Each call builds a new composite and replaces any earlier renderer, so later values go to
     * the views of the latest parent.
     */
    private fun bindRenderer(view: View) {
        val renderer = DownloadViewComposite(view)
        renderer.setClickListener(object : DownloadClickListener {
            override fun onClick() {
                // If getViewModel returns null, the click is dropped.
                getViewModel()?.onClick()
            }
        })
        this.renderer = renderer
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Values arriving while renderer is still null are dropped by the ?. call rather than kept
        // for later.
        getViewModel()?.getViewData()?.observeNotNull(getLifecycleOwner()) {
            renderer?.render(it)
        }
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        getViewModel()?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        getViewModel()?.onPlayableBound(playable)
    }
}
