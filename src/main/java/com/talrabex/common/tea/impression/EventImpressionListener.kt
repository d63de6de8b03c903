/*
 * A single callback that starts impression tracking of a view for a typed context;
 * EventImpressionTracker implements it.
 */
package com.talrabex.common.tea.impression

import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.common.tea.EventContext

interface EventImpressionListener<T : EventContext> {
    fun trackImpression(eventContext: T, impressionView: ImpressionView)
}
