/*
 * Defines the "user_follow_cancel" event, with status and errorCode fixed at construction and an
 * optional group id and type that start as null.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.arch.tea.Status
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

/**
 * 取消关注的埋点
 */
class UserFollowCancelEvent(val status: Status, val errorCode: Int) : BaseEvent("user_follow_cancel") {
  var groupId: String? = null
  var groupType: GroupType? = null
}
