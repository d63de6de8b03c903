/*
 * Single-method logging contract; logEvent only forwards to log, so implementers override log
 * alone.
 */
package com.talrabex.common.tea.logger

import com.talrabex.common.tea.event.BaseEvent

interface EventLogger {

    fun log(event: BaseEvent)

    fun logEvent(event: BaseEvent) = log(event)
}
