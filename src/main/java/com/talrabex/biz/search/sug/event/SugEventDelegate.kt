/*
 * Fragment component that passes suggestion item impressions to a TrendingWordsImpression tracker,
 * which sends TrendingWordsShowEvent.
 */
package com.talrabex.biz.search.sug.event

import android.os.Bundle
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.tea.impression.EventImpressionListener

/**
 * This delegate tracks impressions of sug (trending words) items,
 * which send [TrendingWordsShowEvent].
 */
internal class SugEventDelegate : FragmentComponent, EventImpressionListener<SugEventContext> {

    // Created in onActivityCreated
    private var impressionHelper: EventImpressionListener<SugEventContext>? = null

    override fun onCreate(arguments: Bundle?) {
        // The qualified super call selects FragmentComponent's implementation from the inherited
        // supertypes.
        super<FragmentComponent>.onCreate(arguments)
    }

    override fun onResume() {
        super<FragmentComponent>.onResume()
    }

    override fun onStart() {
        super<FragmentComponent>.onStart()
    }

    override fun onBackPressed(): Boolean {
        return super<FragmentComponent>.onBackPressed()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        // The tracker exists only from this point on. Any trackImpression call made earlier is
        // dropped by the null-safe call.
        impressionHelper = TrendingWordsImpression()
    }

    override fun trackImpression(eventContext: SugEventContext, impressionView: ImpressionView) {
        impressionHelper?.trackImpression(eventContext, impressionView)
    }
}
