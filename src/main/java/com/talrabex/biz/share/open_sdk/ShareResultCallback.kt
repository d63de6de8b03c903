package com.talrabex.biz.share.open_sdk

/**
 * Callback for receiving SDK share result.
 */
interface ShareResultCallback {
    /**
     * Receives one ShareResult for each share event delivered.
     */
    fun onResult(result: ShareResult)
}
