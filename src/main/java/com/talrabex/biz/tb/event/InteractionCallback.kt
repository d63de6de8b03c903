package com.talrabex.biz.tb.event

import com.bytedance.article.common.impression.ImpressionView

/**
 * Lets a taste-builder item report its impression: bindImpression hands the item's view and event
 * context to trackImpression, which the page implements.
 */
interface InteractionCallback {
    fun trackImpression(eventContext: TBShowEventContext, impressionView: ImpressionView)

    fun bindImpression(eventContext: TBShowEventContext, impressionView: ImpressionView) {
        trackImpression(eventContext, impressionView)
    }
}
