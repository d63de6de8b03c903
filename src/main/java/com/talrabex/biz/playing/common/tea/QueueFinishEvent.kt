/*
 * queue_finish event with a nullable duration fixed at construction and optional source group
 * fields.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class QueueFinishEvent(val duration: Long?) : BaseEvent("queue_finish") {
  var fromGroupId: String? = null
  var fromGroupType: GroupType? = null
}
