/*
 * Hides the status bar only when the schema asks for it; a false or null flag makes no call, so an
 * earlier hide is never undone here.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class StatusBarHideHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val activity: SparkActivity,
) : SchemaParamHandler {

    override fun handle() {
        val hideStatusBar = schemaParams?.hideStatusBar ?: false
        if (hideStatusBar) {
            activity.setHideStatusBar(hideStatusBar)
        }
    }
}
