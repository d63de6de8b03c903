/*
 * Describes a like event on a comment under the name "comment_like". Every property is nullable
 * and starts as null.
 */
package com.talrabex.biz.comment.common.datalog.datalogevents.comment

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.TrackType
import com.talrabex.common.tea.event.BaseEvent

class CommentLikeEvent : BaseEvent("comment_like") {

    /**
     * groupId
     */
    var groupId: String? = null
    var groupType: GroupType? = null

    var fromGroupId: String? = null
    var fromGroupType: GroupType? = null

    /**
     * onCommentId
     */
    var onCommentId: String? = null

    /**
     * onCommentType
     */
    var onCommentType: String? = null

    /**
     * onUserId
     */
    var onUserId: String? = null

    /**
     * trackType is the one field this event has beyond those of CommentDisLikeEvent. It stays null
     * unless a caller assigns it.
     */
    var trackType: TrackType? = null
}
