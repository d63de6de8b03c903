/*
 * Describes a comment-add event as mutable properties. It passes the name "comment_add" to
 * BaseEvent. Every string starts empty and both GroupType fields start as GroupType.None. The
 * class is open, so subclasses can add fields.
 */
package com.talrabex.biz.comment.common.datalog.datalogevents.comment

import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

open class AddCommentEvent : BaseEvent("comment_add") {

    /**
     * 评论ID
     */
    var comment_id: String = ""

    /**
     * 评论内容
     */
    var comment: String = ""

    /**
     * 评论类型
     */
    var comment_type: String = ""

    /**
     * 所属的groupId
     */
    var group_id: String = ""
    var group_type: GroupType = GroupType.None

    /**
     * 发评论点击的评论
     */
    var on_comment_id: String = ""
    var on_comment_type: String = ""

    var on_user_id: String = ""

    var net_type: String = ""

    var comment_status: String = ""

    var from_group_id: String = ""
    var from_group_type: GroupType = GroupType.None
}
