/*
 * Shows or hides the title bar container from the schema's hide-nav-bar flag. A null schema or
 * flag counts as false, so the container is made visible; GONE also gives up its layout space.
 */
package com.bytedance.hybrid.spark.params

import android.view.View
import android.view.ViewGroup
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class NavBarVisibilityHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val titleBarContainer: ViewGroup,
) : SchemaParamHandler {

    override fun handle() {
        val hideNavBar = schemaParams?.hideNavBar ?: false
        if (hideNavBar) {
            titleBarContainer.visibility = View.GONE
        } else {
            titleBarContainer.visibility = View.VISIBLE
        }
    }
}
