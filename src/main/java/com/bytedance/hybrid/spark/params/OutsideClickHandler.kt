/*
 * Sets the view's click listener: one that closes the page through the supplied block, or one that
 * does nothing when outside-click closing is disabled.
 */
package com.bytedance.hybrid.spark.params

import android.view.View
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam

class OutsideClickHandler(
    private val params: SparkPopupSchemaParam,
    private val view: View,
    private val closePageBlock: (() -> Unit)?,
) : SchemaParamHandler {

    override fun handle() {
        if (params.disableOutsideClickClose) {
            // The empty listener still makes the view clickable, so taps are consumed here instead
            // of passing to views behind it.
            view.setOnClickListener { /* Do nothing */ }
        } else {
            view.setOnClickListener { closePageBlock?.invoke() }
        }
    }
}
