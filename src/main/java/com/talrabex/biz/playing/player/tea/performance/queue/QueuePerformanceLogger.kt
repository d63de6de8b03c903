/*
 * Logs queue performance events against a QueuePerformanceEventContext and adds the env entry to
 * each event's common data.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.logger.BaseTeaLogger
import org.json.JSONObject

class QueuePerformanceLogger(eventContext: QueuePerformanceEventContext) :
    BaseTeaLogger(eventContext) {

    override fun fillCommonData(event: BaseEvent, context: EventContext): JSONObject {
        // The base common data is built first, then env is added to that same object.
        return super.fillCommonData(event, context).fillPerformanceTeaCommonData()
    }
}
