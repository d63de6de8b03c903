/*
 * Defines the "view_click" event. The group and source-group fields are optional and start as
 * null.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class ViewClickEvent(type: Type): BaseEvent("view_click") {
  enum class Type(val value: String) {
    COMMENT("comment"),
    SHARE("share")
  }

  /**
   * Only the string is kept, so Type.COMMENT is stored as "comment" and can later be set to any
   * string.
   */
  var type: String = type.value

  var groupId: String? = null
  var groupType: GroupType? = null
  var fromGroupId: String? = null
  var fromGroupType: GroupType? = null
}
