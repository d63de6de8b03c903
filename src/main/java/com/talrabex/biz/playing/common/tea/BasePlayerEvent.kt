/*
 * Shared base for player analytics events: the two qualities are fixed at construction, while the
 * group, source group and play session fields start null for callers to fill in.
 */
package com.talrabex.biz.playing.common.tea

import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.tea.GroupEntitlementType
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.GroupType

abstract class BasePlayerEvent(
  name: String,
  val userSelectedQuality: AudioQuality?,
  val trackQuality: Quality?
) : BasePlayingEvent(name) {
  var groupType: GroupType? = null
  var groupId: String? = null
  var groupPlayableLevel: GroupEntitlementType? = null
  var groupDownloadLevel: GroupEntitlementType? = null
  var inFromGroup: Int? = null
  var fromGroupId: String? = null
  var fromGroupType: GroupType? = null
  var playSessionId: String? = null
}
