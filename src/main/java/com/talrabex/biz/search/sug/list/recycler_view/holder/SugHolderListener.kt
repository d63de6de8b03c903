/*
 * Callbacks from a sug row: registering its impression view with an event context, and reporting a
 * tap with the row data.
 */
package com.talrabex.biz.search.sug.list.recycler_view.holder

import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.search.sug.event.SugEventContext
import com.talrabex.biz.search.sug.list.data.SugViewData

interface SugHolderListener {
    fun bindImpression(view: ImpressionView, context: SugEventContext)

    fun onItemClick(data: SugViewData)
}
