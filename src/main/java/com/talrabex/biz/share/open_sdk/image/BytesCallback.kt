/*
 * Receives image bytes, or null when any step failed.
 */
package com.talrabex.biz.share.open_sdk.image

interface BytesCallback {
    fun onResult(bytes: ByteArray?)
}
