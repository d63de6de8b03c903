/*
 * Resolves the schema's title color against the activity and passes it to the nav bar controller.
 * If the schema, the color or the resolved value is null, no call is made and the current title
 * color stays.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.NavBarController
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class TitleColorHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val context: SparkActivity,
    private val callback: NavBarController?,
) : SchemaParamHandler {

    override fun handle() {
        val titleColor = schemaParams?.titleColor?.getColor(context)
        if (titleColor != null) {
            callback?.setTitleColor(titleColor)
        }
    }
}
