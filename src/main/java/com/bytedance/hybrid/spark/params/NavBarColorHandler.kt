/*
 * Resolves the schema's nav bar color against the activity and hands it to the nav bar controller.
 * When the schema, its color or the resolved value is null, no call is made and the controller
 * keeps its current color.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.NavBarController
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class NavBarColorHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val context: SparkActivity,
    private val callback: NavBarController?,
) : SchemaParamHandler {

    override fun handle() {
        val navBarColor = schemaParams?.navBarColor?.getColor(context)
        if (navBarColor != null) {
            callback?.setNavBarColor(navBarColor)
        }
    }
}
