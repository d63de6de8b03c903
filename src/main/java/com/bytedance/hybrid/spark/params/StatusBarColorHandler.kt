/*
 * Sets the activity's status bar background color, preferring the schema's color resolved against
 * the activity over the registry's default UI color.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.SparkRegistry
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.immersionbar.ImmersionBar
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class StatusBarColorHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val activity: SparkActivity,
    private val immersionBar: ImmersionBar?,
) : SchemaParamHandler {

    override fun handle() {
        var statusBarBgColor = SparkRegistry.getUiConfig()?.getDefaultUiConfig()?.defaultStatusBarBgColor
        val schemaColor = schemaParams?.statusBarBgColor
        if (schemaColor != null) {
            statusBarBgColor = schemaColor.getColor(activity)
        }
        // When the registry has no default and the schema sets no color, null is passed on.
        activity.setStatusBarBgColor(statusBarBgColor)
    }
}
