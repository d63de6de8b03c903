/*
 * Describes a dislike event on a comment under the name "comment_dislike". Unlike AddCommentEvent,
 * every property is nullable and starts as null, so fields a caller never sets stay null rather
 * than empty.
 */
package com.talrabex.biz.comment.common.datalog.datalogevents.comment

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class CommentDisLikeEvent : BaseEvent("comment_dislike") {
    /**
     * 评论ID
     */
    var onCommentId: String? = null

    var onCommentType: String? = null

    /**
     * 评论所属者id
     */
    var onUserId: String? = null

    /**
     * 所属的groupId
     */
    var groupId: String? = null
    var groupType: GroupType? = null

    var fromGroupId: String? = null
    var fromGroupType: GroupType? = null
}
