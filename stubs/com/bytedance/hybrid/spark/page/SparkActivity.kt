// Stand-in for the Spark container's activity (the Spark container SDK, not served): shows the
// SparkView of the SparkContext in its intent (extra "spark_context") and applies the page
// settings the schema handlers give it (back press, status bar color, hidden or translucent status
// bar).
package com.bytedance.hybrid.spark.page

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.hybrid.spark.SparkContext

open class SparkActivity : Activity() {
    private var disableBackPress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = intent.getParcelableExtra<SparkContext>("spark_context") ?: return finish()
        setContentView(SparkView(this).apply { bindSparkContext(context) })
    }

    fun setDisableBackPress(disable: Boolean) {
        disableBackPress = disable
    }

    fun setStatusBarBgColor(color: Int?) {
        color?.let { window.statusBarColor = it }
    }

    fun setHideStatusBar(hide: Boolean) {
        if (hide) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setTransStatusBar(translucent: Boolean) {
        if (translucent) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!disableBackPress) super.onBackPressed()
    }
}

/** A popup's height: its schema's height, else the whole screen's. */
class SparkPopup {
    companion object {
        fun getPopupHeight(context: android.content.Context, params: com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam): Int =
            if (params.height > 0) params.height else context.resources.displayMetrics.heightPixels
    }
}
