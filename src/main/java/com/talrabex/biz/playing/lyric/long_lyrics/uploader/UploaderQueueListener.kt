/*
 * Adapts queue-change callbacks to the uploader view model. Every change, whatever its details,
 * triggers a reload of uploader info.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.uploader

import com.talrabex.common.player.queue.api.QueueChangeInfo

class UploaderQueueListener(private val viewModel: UploaderViewModel) : (QueueChangeInfo) -> Unit {

    override fun invoke(queueChange: QueueChangeInfo) {
        UploaderViewModel.onQueueChanged(viewModel)
    }

}
