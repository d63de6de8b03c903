/*
 * A download error that leaves the download in the PAUSED state rather than failing it.
 */
package com.talrabex.biz.playing.download.error

import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.error.BaseDownloadError

internal class DownloadPauseError : BaseDownloadError() {
    override fun getStateWhenError(): DownloadState = DownloadState.PAUSED
}
