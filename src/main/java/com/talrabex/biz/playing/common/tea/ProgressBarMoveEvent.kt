/*
 * progress_bar_move event; start and end places and their percentages are kept as strings,
 * isBackground is an Int, and the group types default to Track and None.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class ProgressBarMoveEvent : BaseEvent("progress_bar_move") {
  var isBackground: Int = 0
  var startPlace: String = ""
  var startPlacePct: String = ""
  var endPlace: String = ""
  var endPlacePct: String = ""
  var groupId: String = ""
  var groupType: GroupType = GroupType.Track
  var fromGroupId: String = ""
  var fromGroupType: GroupType = GroupType.None
  var trackType: String = ""
  var method: String = ""
}
