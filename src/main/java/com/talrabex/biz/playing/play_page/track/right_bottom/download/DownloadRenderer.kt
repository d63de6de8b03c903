/*
 * Shared render contract: each implementation applies one DownloadViewData to its own views.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

interface DownloadRenderer {
    fun render(downloadViewData: DownloadViewData)
}
