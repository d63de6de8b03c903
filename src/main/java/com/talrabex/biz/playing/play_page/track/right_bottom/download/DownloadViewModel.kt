/*
 * Holds the download control's view data and posts a new value whenever the current playable
 * changes or is bound. Both callbacks post the same state, built only from constants, so observers
 * get a fresh value on every playable event. Clicks arrive through the DownloadClickListener side
 * of this class.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.queue.api.IPlayable

class DownloadViewModel : BaseViewModel(), DownloadClickListener, PlayableListener {

    /**
     * Exposed through getViewData so the presenter can observe it and render each value.
     */
    private val viewData = MainThreadLiveData<DownloadViewData>()

    fun getViewData(): MainThreadLiveData<DownloadViewData> = viewData

    override fun onPlayableChanged(playable: IPlayable?) {
        postDefaultViewData(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        postDefaultViewData(playable)
    }

    /**
     * The posted value is the color resource common_transparent_70, 0.9 and two true flags,
     * whatever playable is passed in, including null.
     */
    private fun postDefaultViewData(playable: IPlayable?) {
        postViewData(
            DownloadViewData(
                PlayingResources.color.common_transparent_70,
                0.9f,
                true,
                true
            )
        )
    }

    private fun postViewData(newData: DownloadViewData) {
        // Each value reaches observers such as TrackDownloadPresenter, which render it.
        viewData.updateValue(newData)
    }

    override fun onClick() {

    }
}
