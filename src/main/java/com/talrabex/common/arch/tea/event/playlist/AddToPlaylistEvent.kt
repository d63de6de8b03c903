/*
 * Defines the "add_to_playlist" event. Every field is nullable and starts as null, and callers set
 * the added item, its target group, the source list, the outcome and the entitlement levels.
 */
package com.talrabex.common.arch.tea.event.playlist

import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class AddToPlaylistEvent : BaseEvent("add_to_playlist") {
  var groupId: String? = null
  var groupType: GroupType? = null
  var toGroupId: String? = null
  var toGroupType: GroupType? = null
  var fromList: String? = null
  var status: String? = null
  var errorCode: Int? = null
  var groupDownloadLevel: GroupEntitlementType? = null
  var groupPlayableLevel: GroupEntitlementType? = null
}
