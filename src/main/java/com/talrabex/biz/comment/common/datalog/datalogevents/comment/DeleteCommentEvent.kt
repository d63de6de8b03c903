package com.talrabex.biz.comment.common.datalog.datalogevents.comment

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

/**
 * Logged as "comment_delete" when the user deletes one of their comments or replies.
 */
class DeleteCommentEvent : BaseEvent("comment_delete") {
    var groupId: String? = null
    var groupType: GroupType? = null
    var fromGroupId: String? = null
    var fromGroupType: GroupType? = null
    var onUserId: String? = null
    var commentId: String? = null
    var commentType: String? = null
}
