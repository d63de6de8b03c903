/*
 * Fragment component that builds a SearchResultImpressionTracker in onCreate and passes every
 * trackImpression call on to it.
 */
package com.talrabex.biz.search.result.event

import android.os.Bundle
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.tea.impression.EventImpressionListener

class ResultEventHandler : FragmentComponent, EventImpressionListener<ResultEventContext> {
    private var impressionListener: EventImpressionListener<ResultEventContext>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        impressionListener = SearchResultImpressionTracker()

    }

    /**
     * The listener is null until onCreate runs, so impressions reported before that are dropped
     * without error.
     */
    override fun trackImpression(eventContext: ResultEventContext, impressionView: ImpressionView) {
        impressionListener?.trackImpression(eventContext, impressionView)
    }
}
