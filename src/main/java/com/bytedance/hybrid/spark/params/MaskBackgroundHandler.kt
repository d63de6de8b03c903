/*
 * Paints the popup mask view from the schema's mask color; when no color is configured the view is
 * set transparent instead of keeping its previous background.
 */
package com.bytedance.hybrid.spark.params

import android.graphics.Color
import android.view.View
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam

class MaskBackgroundHandler(
    private val params: SparkPopupSchemaParam,
    private val view: View,
) : SchemaParamHandler {

    override fun handle() {
        if (hasMaskBgColor()) {
            // The !! rests on hasMaskBgColor having just checked maskBgColor, and it also needs
            // getColor to return a non-null value.
            view.setBackgroundColor(params.maskBgColor?.getColor(view.context)!!)
        } else {
            view.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun hasMaskBgColor(): Boolean = params.maskBgColor != null
}
