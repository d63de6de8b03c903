package com.talrabex.biz.share.open_sdk

import com.talrabex.biz.share.controller.SharePlatform

/**
 * Holds a single pending callback, so starting a new share replaces the previous one.
 */
object ShareCallbackHolder {
    private var pendingPlatform: SharePlatform? = null

    /**
     * Callback waiting for the current share result.
     */
    var callback: ShareResultCallback? = null

    fun clear() {
        pendingPlatform = null
        callback = null
    }
}
