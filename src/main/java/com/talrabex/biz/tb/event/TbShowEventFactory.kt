/*
 * An impression tracker for TBShowEventContext that returns a new TasteBuilderShowEvent on every
 * createEvent call.
 */
package com.talrabex.biz.tb.event

import com.talrabex.common.arch.tea.event.tb.TasteBuilderShowEvent
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.impression.EventImpressionTracker

class TbShowEventFactory :
    EventImpressionTracker<TBShowEventContext>(TBShowEventContext::class.java) {

  override fun createEvent(): BaseEvent {
    return TasteBuilderShowEvent()
  }
}
