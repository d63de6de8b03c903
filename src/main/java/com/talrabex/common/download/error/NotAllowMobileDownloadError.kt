/*
 * Download error that always reports the PAUSED state.
 */
package com.talrabex.common.download.error

import com.talrabex.common.download.DownloadState

class NotAllowMobileDownloadError : BaseDownloadError() {
    override fun getStateWhenError(): DownloadState = DownloadState.PAUSED
}
