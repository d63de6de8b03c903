/*
 * A caching event logger whose common data is the parent's result with user_vip_status added by
 * fillTeaCommonData, which changes and returns that same JSONObject.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.cache.AbstractCacheLogger
import com.talrabex.common.tea.event.BaseEvent
import org.json.JSONObject

class TeaCommonDataEvent(eventContext: EventContext) : AbstractCacheLogger(eventContext) {
  override fun fillCommonData(event: BaseEvent, context: EventContext): JSONObject {
    return super.fillCommonData(event, context).fillTeaCommonData()
  }

}
