/*
 * Forwards the schema's show-close-all flag to the nav bar controller, using false when the schema
 * or flag is null; with a null controller nothing happens.
 */
package com.bytedance.hybrid.spark.params

import com.bytedance.hybrid.spark.api.NavBarController
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

class CloseAllHandler(
    private val schemaParams: SparkPageSchemaParam?,
    private val callback: NavBarController?,
) : SchemaParamHandler {

    override fun handle() {
        val showCloseAll = schemaParams?.showCloseAll ?: false
        callback?.setShowCloseAll(showCloseAll)
    }
}
