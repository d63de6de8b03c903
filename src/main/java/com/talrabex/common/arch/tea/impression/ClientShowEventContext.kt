/*
 * Builds a client-show event context by copying an optional parent context and then setting the
 * given rank.
 */
package com.talrabex.common.arch.tea.impression

import com.talrabex.common.tea.EventContext

/**
 * <pre>
 * 实现client_show埋点协议最基础的event_context
 * </pre>
 */
class ClientShowEventContext(eventContext: EventContext?, rank: Int) : EventContext() {
    init {
        eventContext?.let {
            update(it)
        }
        this.rank = rank
    }
}
