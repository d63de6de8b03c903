// Stand-in for the Spark schema color type (the Spark container SDK, not served): a color with
// optional light and dark variants.
package com.bytedance.lynx.spark.schema.type

import android.content.Context
import android.content.res.Configuration
import java.io.Serializable

class SparkColor : Serializable {
    var color: Int? = null
    var colorLight: Int? = null
    var colorDark: Int? = null

    /** The variant for the context's night mode, else the main color. */
    fun getColor(context: Context): Int? {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        return (if (night) colorDark else colorLight) ?: color
    }
}
