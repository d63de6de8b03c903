/*
 * Extends EventContext with the source page, queue id and queue type. All three start null until a
 * provider sets them.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page

class QueuePerformanceEventContext : EventContext() {
    var fromPage: Page? = null
    var queueId: String? = null
    var queueType: String? = null
}
