/*
 * play_mode event that records a playback mode, with an optional group id and type.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class PlayModeEvent(status: ModeStatus) : BaseEvent("play_mode") {

  var groupType: GroupType? = null
  var groupId: String? = null

  /**
   * Stores the enum's string value, so SHUFFLE becomes "shuffle".
   */
  var modeStatus: String = status.value

  enum class ModeStatus(val value: String) {
    LOOP("loop"),
    SINGLE("single"),
    SHUFFLE("shuffle")
  }
}
