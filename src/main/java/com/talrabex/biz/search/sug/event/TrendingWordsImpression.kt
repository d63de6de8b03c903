package com.talrabex.biz.search.sug.event

import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.impression.EventImpressionTracker

/**
 * Impression tracker for SugEventContext whose createEvent supplies a new TrendingWordsShowEvent
 * as the event to send.
 */
class TrendingWordsImpression : EventImpressionTracker<SugEventContext>(SugEventContext::class.java) {

    override fun createEvent(): BaseEvent {
        return TrendingWordsShowEvent()
    }

}
