/*
 * Supplies the impression tracker for client-show events, typed to ClientShowEventContext, and
 * creates a new ClientShowEvent whenever the base tracker asks for one.
 */
package com.talrabex.common.arch.tea.impression

import com.talrabex.common.arch.tea.event.ClientShowEvent
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.impression.EventImpressionTracker

/**
 * 只有符合client show协议的event才能放进来，而且最外层的event_context应该是[ClientShowEventContext]
 */
class ClientShowEventProvider : EventImpressionTracker<ClientShowEventContext>(ClientShowEventContext::class.java) {
    override fun createEvent(): BaseEvent {
        return ClientShowEvent()
    }
}
