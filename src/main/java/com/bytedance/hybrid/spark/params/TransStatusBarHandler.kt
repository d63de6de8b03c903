/*
 * Passes the schema's transparent-status-bar flag to the activity, using false when it is absent,
 * and hides the title bar container when the flag is true. A false value leaves the container's
 * visibility as it was.
 */
package com.bytedance.hybrid.spark.params

import android.view.View
import android.view.ViewGroup
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class TransStatusBarHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val activity: SparkActivity,
    private val titleBarContainer: ViewGroup,
) : SchemaParamHandler {

    override fun handle() {
        val transStatusBar = schemaParams?.transStatusBar ?: false
        activity.setTransStatusBar(transStatusBar)
        if (transStatusBar) {
            titleBarContainer.visibility = View.GONE
        }
    }
}
