package com.talrabex.biz.playing.play_page.track.right_bottom.download

/**
 * TrackDownloadPresenter wires icon clicks through this to the view model.
 */
interface DownloadClickListener {
    fun onClick()
}
