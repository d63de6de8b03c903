/*
 * Checks a MIME type for the "video/" prefix; null counts as not video.
 */
package com.talrabex.biz.gallery.utils

object MimeType {
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true
}
