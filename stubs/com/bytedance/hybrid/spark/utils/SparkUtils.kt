// Stand-in for the Spark container's helpers (the Spark container SDK, not served): schema type of
// a URL and tagged logging.
package com.bytedance.hybrid.spark.utils

import android.net.Uri
import android.util.Log
import com.bytedance.hybrid.spark.SparkContext

object SchemaTypeHelper {
    /** 1 for a popup (`hybrid://.../popup` or `type=popup`), 2 for a page, 0 for anything else. */
    fun resolveType(url: String): Int {
        val uri = Uri.parse(url)
        return when {
            uri.scheme != "hybrid" -> 0
            uri.getQueryParameter("type") == "popup" || uri.path?.contains("popup") == true -> 1
            else -> 2
        }
    }
}

object LogTagHelper {
    fun log(tag: String, message: String, context: SparkContext?) {
        Log.i(tag, "$message [${context?.getContainerId()}]")
    }
}
