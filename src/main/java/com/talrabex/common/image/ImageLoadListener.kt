/*
 * Both callbacks default to no-ops, so implementers override only the events they need.
 */
package com.talrabex.common.image

import com.facebook.imagepipeline.image.ImageInfo

interface ImageLoadListener {

    fun onEvent(eventName: String?, extras: Any?) {}

    fun onImageInfo(info: ImageInfo?) {}
}
