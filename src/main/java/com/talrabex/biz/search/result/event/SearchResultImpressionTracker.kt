/*
 * Impression tracker bound to ResultEventContext that gives the base tracker a new
 * SearchResultShowEvent whenever it needs one.
 */
package com.talrabex.biz.search.result.event

import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.impression.EventImpressionTracker

class SearchResultImpressionTracker : EventImpressionTracker<ResultEventContext>(ResultEventContext::class.java) {
    override fun createEvent(): BaseEvent {
        return SearchResultShowEvent()
    }
}
