/*
 * A download error that, like the quota error, maps to the FAILED download state.
 */
package com.talrabex.biz.playing.download.error

import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.error.BaseDownloadError

internal class TrackStatusError : BaseDownloadError() {
    override fun getStateWhenError(): DownloadState = DownloadState.FAILED
}
