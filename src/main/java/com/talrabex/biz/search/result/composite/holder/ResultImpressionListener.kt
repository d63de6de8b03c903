/*
 * Contract for composite result views that react to impressions. The impression view and the
 * result event context are passed in together, so the handler can log against the right search.
 */
package com.talrabex.biz.search.result.composite.holder

import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.search.result.event.ResultEventContext

/** Compsite页可被曝光的View可以实现这个Interface, 去拿到对应的曝光事件 */
interface ResultImpressionListener {
    fun handleImpression(impressionView: ImpressionView,
                         eventContext: ResultEventContext)
}
