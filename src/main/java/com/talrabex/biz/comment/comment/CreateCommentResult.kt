/*
 * Outcome of creating a comment: the created comment and a success flag, plus logging and
 * reply-target ids that default to the matching ReplyBean fields.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.common.net.ReplyBeanFactory.ReplyBean

/**
 * replyBean is a plain parameter, used only for those defaults and not kept.
 */
class CreateCommentResult(
        replyBean: ReplyBean,
        val createdComment: CommentViewInfo,
        val isSuccess: Boolean,
        val logSession: String = replyBean.logSession,
        val groupId: String = replyBean.groupId,
        val rootCommentId: String = replyBean.belongTo,
        val replyToId: String = replyBean.commentId,
        val replyToUser: String = replyBean.parentUserId,
        val commentOwner: String = replyBean.userId
)
