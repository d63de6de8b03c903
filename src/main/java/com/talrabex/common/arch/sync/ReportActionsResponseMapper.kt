/*
 * Maps a share-report response to the item ids of its share items, in order, for use as an RxJava
 * map step.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.ReportActionsResponse

internal object ReportActionsResponseMapper : io.reactivex.functions.Function<ReportActionsResponse, List<String>> {
    override fun apply(response: ReportActionsResponse): List<String> {
        return extractItemIds(response)
    }

    fun extractItemIds(response: ReportActionsResponse): List<String> = response.shareItems.map { it.itemId }
}
