/*
 * Callback through which a caller hands over the platform items to show.
 */
package com.talrabex.biz.share.controller

interface PlatformListCallback {
    fun setPlatformItems(platformItems: List<PlatformViewItem>)
}
