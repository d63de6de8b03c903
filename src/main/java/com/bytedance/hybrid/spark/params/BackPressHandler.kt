/*
 * Reads the back-press flag from the page schema and always passes a value to the activity; a null
 * schema or a null flag gives false.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class BackPressHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val activity: SparkActivity,
) : SchemaParamHandler {

    override fun handle() {
        val disableBackPress = schemaParams?.disableBackPress ?: false
        activity.setDisableBackPress(disableBackPress)
    }
}
