/*
 * queue_show playing event; position defaults to 0 and the group type to Track.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.GroupType

class QueueShowEvent : BasePlayingEvent("queue_show") {
  var position: Int = 0
  var groupType: GroupType = GroupType.Track
  var groupId: String = ""
  var radioId: String = ""
}
