/*
 * A download error whose occurrence moves the affected download into the FAILED state.
 */
package com.talrabex.biz.playing.download.error

import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.error.BaseDownloadError

internal class TrackQuotaNotEnoughError : BaseDownloadError() {
    override fun getStateWhenError(): DownloadState = DownloadState.FAILED
}
