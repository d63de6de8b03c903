package com.talrabex.biz.tb.event

import com.talrabex.common.arch.tea.event.tb.TasteBuilderShowEvent
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.impression.CommonEventFactory

class TbShowEventFactory :
    CommonEventFactory<TBShowEventContext>(TBShowEventContext::class.java) {

  /**
   * Returns a new event object on every call.
   */
  override fun createEvent(): BaseEvent {
    return TasteBuilderShowEvent()
  }
}
