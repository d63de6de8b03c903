/*
 * Works like TeaCommonDataEvent but builds on BaseTeaLogger, so events logged through it also get
 * user_vip_status added to the parent's common data.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.BaseTeaLogger
import com.talrabex.common.tea.event.BaseEvent
import org.json.JSONObject

class TeaCommonDataEventVariant(eventContext: EventContext) : BaseTeaLogger(eventContext) {
  override fun fillCommonData(event: BaseEvent, context: EventContext): JSONObject {
    return super.fillCommonData(event, context).fillTeaCommonData()
  }

}
