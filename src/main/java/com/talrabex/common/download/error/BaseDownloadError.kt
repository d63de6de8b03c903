/*
 * Base throwable whose subclasses report the download state an error leaves.
 */
package com.talrabex.common.download.error

import com.talrabex.common.download.DownloadState

abstract class BaseDownloadError: Throwable() {

    abstract fun getStateWhenError(): DownloadState?

}
