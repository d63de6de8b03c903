/*
 * Copies an existing EventContext, overriding its scene, request id and source page with values
 * from the uri's query parameters.
 */
package com.talrabex.biz.hybrid.spark.config.bridge

import android.net.Uri
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene

/**
 * 尝试从uri中构建出EventContext
 */
object UriEventContextBuilder {

    /**
     * With a null eventContext the result is null even when the uri has parameters; each missing
     * parameter is passed as null, so ?request_id=7 gives clone(null, "7", null).
     */
    fun buildEventContext(eventContext: EventContext?, uri: Uri): EventContext? {
        if (eventContext != null) {
            return eventContext.clone(
                uri.getQueryParameter("scene_name")?.let { Scene(it) },
                uri.getQueryParameter("request_id"),
                uri.getQueryParameter("from_page")?.let { Page(it) }
            )
        }
        return null
    }

}
