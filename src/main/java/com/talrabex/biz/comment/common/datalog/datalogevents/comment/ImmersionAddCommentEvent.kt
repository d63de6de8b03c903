/*
 * Builds the "comment_add" analytics event for a comment or reply that has just been posted.
 * Callers pack the raw values into CreateImmersionAddCommentEventParam and pass it to create.
 * create reads them through the param's getters and works out the comment's own type, the type of
 * the comment it answers, the target id, a network label and the position name. Everything else is
 * copied across unchanged. The event's properties are public vars, so they can still be changed
 * after create returns.
 */
package com.talrabex.biz.comment.common.datalog.datalogevents.comment

import com.bytedance.common.utility.NetworkUtils
import com.talrabex.biz.comment.common.datalog.paramenum.CommentPositionEnum
import com.talrabex.biz.comment.common.datalog.paramenum.CommentType
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.util.AppContext

/**
 * Every property defaults to an empty string or GroupType.None, so an event built directly carries
 * those values until set; the event name handed to BaseEvent is fixed.
 */
class ImmersionAddCommentEvent(
    var comment_id: String = "",
    var comment: String = "",
    var comment_type: String = "",
    var group_id: String = "",
    var group_type: GroupType = GroupType.None,
    var on_comment_id: String = "",
    var on_comment_type: String = "",
    /**
     * comment owner
     */
    var on_user_id: String = "",
    /**
     * net_type: Wi-Fi vs others
     */
    var net_type: String = "",

    var comment_status: String = "",

    /**
     * 评论来源的group_id
     */
    var from_group_id: String = "",

    /**
     * 评论来源的group类型
     */
    var from_group_type: GroupType = GroupType.None,

    var position: String = "",
) : BaseEvent("comment_add") {
    companion object {

        /**
         * Apart from the network check, the result depends only on the param, so building twice
         * from the same param can differ only in net_type.
         */
        fun create(param: CreateImmersionAddCommentEventParam): ImmersionAddCommentEvent {
            val targetComment = param.getViewInfo().targetComment
            // The checks run in order, so a view flagged as both sub-comment and song intro is
            // logged as REPLY; COMMENT is used only when neither flag is set.
            val commentType =
                if (param.getViewInfo().isSubComment) {
                    CommentType.REPLY.label
                } else if (param.getViewInfo().isSongIntro) {
                    CommentType.SONG_INTRO.label
                } else {
                    CommentType.COMMENT.label
                }
            val groupId = param.getGroupId()
            val groupType = param.getGroupType()
            // Any result other than NetworkType.WIFI is logged as "others".
            val netType = if (NetworkUtils.e(AppContext.application) == NetworkUtils.NetworkType.WIFI) {
                "wifi"
            } else {
                "others"
            }
            val createdComment = param.getCreatedComment()
            val replyContent: String = param.getReplyContent()
            // Song intro is tested before sub-comment here, the reverse of the order above; a null
            // targetComment, or one with none of the three flags set, gives an empty string.
            val onCommentType =
                if (targetComment?.isSongIntro == true) {
                    CommentType.SONG_INTRO.label
                } else if (targetComment?.isSubComment == true) {
                    CommentType.REPLY.label
                } else if (targetComment?.isNormalComment == true) {
                    CommentType.COMMENT.label
                } else {
                    ""
                }
            // reply to someone
            val onCommentId = if (param.getReplyToId().isNotEmpty()) {
                param.getReplyToId()
            } else {
                // A non-empty replyToId always wins; for example, replyToId "" with rootCommentId
                // "42" logs on_comment_id "42".
                param.getRootCommentId()
            }
            val commentOwner = param.getCommentOwner()

            val status = param.getResult()
            //comment position logging
            val cpe = param.getCommentPosition()
            // A null position is logged as an empty string; otherwise the enum constant's name is
            // used.
            val position = cpe?.name ?: ""

            return ImmersionAddCommentEvent(
                comment_id = createdComment,
                comment = replyContent,
                comment_type = commentType,
                group_id = groupId,
                group_type = groupType,
                on_comment_id = onCommentId,
                on_comment_type = onCommentType,
                on_user_id = commentOwner,
                net_type = netType,
                comment_status = status,
                position = position,
            )
        }
    }

    /**
     * The constructor values are private and are read only through the get functions below. Being
     * a data class, two params are equal only when every field matches, viewInfo included.
     */
    data class CreateImmersionAddCommentEventParam(
        private val gId: String,
        private val gType: GroupType,
        private val createdComment: String,
        private val rootCommentId: String,
        private val replyToId: String,
        private val replyToUser: String,
        private val replyContent: String,
        private val commentOwner: String,
        private val result: String,
        private val commentPostion: CommentPositionEnum?,
        private val viewInfo: CommentViewInfo,
    ) {

        /**
         * Lists every constructor field in declaration order, including the reply text and
         * viewInfo.
         */
        override fun toString(): String {
            return "CreateImmersionAddCommentEventParam(gId=$gId, gType=$gType, createdComment=$createdComment, " +
                "rootCommentId=$rootCommentId, replyToId=$replyToId, replyToUser=$replyToUser, replyContent=$replyContent, " +
                "commentOwner=$commentOwner, result=$result, commentPostion=$commentPostion, viewInfo=$viewInfo)"
        }

        fun getGroupId() = gId

        fun getGroupType() = gType

        fun getCreatedComment() = createdComment

        fun getRootCommentId() = rootCommentId

        fun getReplyToId() = replyToId

        fun getReplyContent() = replyContent

        fun getCommentOwner() = commentOwner

        fun getResult() = result

        /**
         * Returns the nullable position as stored; create turns null into an empty string.
         */
        fun getCommentPosition() = commentPostion

        fun getViewInfo() = viewInfo
    }
}
