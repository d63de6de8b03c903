/*
 * Sets the popup view's layout height from SparkPopup's height calculation for these params. The
 * view must already have layout params, and they are changed in place without a new layout being
 * requested here.
 */
package com.bytedance.hybrid.spark.params

import android.view.View
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.hybrid.spark.page.SparkPopup
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam

class PopupHeightHandler(
    private val params: SparkPopupSchemaParam,
    private val view: View,
) : SchemaParamHandler {

    override fun handle() {
        view.layoutParams.height = SparkPopup.Companion.getPopupHeight(view.context, params)
    }
}
