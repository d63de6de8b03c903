/*
 * Event named user_black, carrying a group id and a group type that defaults to
 * GroupType.User.label.
 */
package com.talrabex.biz.me.relation.block.logger

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class UserBlackEvent(
        val groupId: String,
        val groupType: String = GroupType.User.label,
) : BaseEvent("user_black")
