/*
 * lyrics_report event; hasLyrics is an Int, the group type defaults to Track and the source group
 * type to None.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class LyricsReportEvent : BaseEvent("lyrics_report") {
  var hasLyrics: Int = 0
  var groupType: GroupType = GroupType.Track
  var groupId: String = ""
  var fromGroupId: String = ""
  var fromGroupType: GroupType = GroupType.None
  var errorType: String = ""
}
