/*
 * Turns playable changes and bindings into CoverViewData and publishes each one through coverData
 * for the view layer to display.
 */
package com.talrabex.biz.playing.play_page.track.cover

import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable

/**
 * 歌曲封面
 * 监听歌曲切换，生成对应的[CoverViewData],并通知Presenter层进行展示
 */
class CoverViewModel : BaseViewModel(), PlayableListener {

    val coverData = MainThreadLiveData<CoverViewData>()

    override fun onPlayableChanged(playable: IPlayable?) {
        updateCoverFromPlayable(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        updateCoverFromPlayable(playable)
    }

    private fun updateCoverFromPlayable(playable: IPlayable?) {
        (playable as? TrackPlayable)?.let {
            val url = CoverImageUrls.getFullScreenImageUrl(it.track)
            postCoverData(CoverViewData(coverUrl = url, coverType = CoverType.ALBUM))
        }
    }

    private fun postCoverData(data: CoverViewData) {
        coverData.updateValue(data)
    }
}
