// Stand-in for the Spark container's status-bar font-mode parameter (the Spark container SDK, not
// served): the two font modes a page's status bar may use.
package com.bytedance.hybrid.spark.params

class PageStatusFontModeParameter {
    companion object {
        enum class FontMode { DARK, LIGHT }
    }
}
