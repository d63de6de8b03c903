/*
 * Parses a string into a Uri, returning Uri.EMPTY if parsing throws.
 */
package com.bytedance.lynx.spark.schema.util

import android.net.Uri

object UriUtils {
    @JvmStatic
    fun parseUri(s: String?): Uri = try {
        Uri.parse(s)
    } catch (e: Exception) {
        Uri.EMPTY
    }
}
