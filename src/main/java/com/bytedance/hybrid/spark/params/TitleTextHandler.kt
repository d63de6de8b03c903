/*
 * Sets the nav bar title from the schema, using empty text when the schema or title is null, so
 * any earlier title is replaced.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.NavBarController
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class TitleTextHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val callback: NavBarController?,
) : SchemaParamHandler {

    override fun handle() {
        val title = schemaParams?.title ?: ""
        callback?.setTitle(title)
    }
}
