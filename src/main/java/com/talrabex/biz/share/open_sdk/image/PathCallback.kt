/*
 * Receives a local image path, or null when saving failed.
 */
package com.talrabex.biz.share.open_sdk.image

interface PathCallback {
    fun onPathReady(path: String?)
}
