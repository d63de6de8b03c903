/*
 * Event named create_playlist, carrying nullable status, playlist type and group fields that
 * callers set.
 */
package com.talrabex.biz.explore.playlist.log

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class CreatePlaylistEvent : BaseEvent("create_playlist") {
  var status: String? = null
  var playlistType: String? = null
  var groupId: String? = null
  var groupType: GroupType? = null
}
