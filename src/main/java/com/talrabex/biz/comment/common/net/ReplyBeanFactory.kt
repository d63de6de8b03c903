/*
 * Builds the state for a new reply or comment, then turns it into a comment view that can be shown
 * locally. createReplyBean fills a ReplyBean with the group ids, the text and a numeric type. It
 * then copies thread and author links from the comment being replied to. createCommentViewInfo is
 * called later with the id the server assigned. It reads the bean's text, belongTo, type and
 * replyTarget to build a CommentViewInfo.
 */
package com.talrabex.biz.comment.common.net

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.net.entity.user.UserBrief

object ReplyBeanFactory {

    class ReplyBean(val logSession: String) {
        companion object {
            @JvmStatic
            lateinit var changeQuickRedirect: ChangeQuickRedirect
        }

        var groupId: String = ""
            set(value) {
                field = value
            }
        var groupType: String = ""
            set(value) {
                field = value
            }
        var belongTo: String = ""
            set(value) {
                field = value
            }
        var parentUserId: String = ""
            set(value) {
                field = value
            }
        var userId: String = ""
            set(value) {
                field = value
            }
        var commentId: String = ""
            set(value) {
                field = value
            }
        var text: String = ""
            set(value) {
                field = value
            }
        var user: UserBrief = UserBrief()
            set(value) {
                field = value
            }
        /**
         * Stays 12 unless createReplyBean picks another code: 14 when there is a reply target, 22
         * when isSong is true.
         */
        var type: Int = 12
        var replyTarget: CommentViewInfo? = null
        private var extraInfo: String = ""
    }

    private var defaultText = ""

    fun createReplyBean(
            logSession: String,
            gId: String,
            gType: String,
            text: String,
            info: CommentViewInfo?,
            isSong: Boolean = false
    ): ReplyBean {
        return ReplyBean(logSession).apply {
            groupId = gId
            groupType = gType
            this.text = text
            replyTarget = info
            // isSong is checked first, so isSong=true with a non-null info still gives 22, not 14.
            type = when {
                isSong -> 22
                info != null -> 14
                else -> 12
            }
        }.apply {
            // With no target, belongTo and the user fields stay empty strings.
            if (info == null) return@apply
            // A target type other than 18, 14, 22 or 12 copies nothing, which leaves every link
            // field empty.
            when (info.type) {
                18 -> {
                    // A type-18 target with a blank targetId is handled like a top-level comment,
                    // so its own id becomes the thread. Otherwise it is handled like the type-14
                    // case.
                    if (info.pinnedCommentParam.targetId.isBlank()) {
                        belongTo = info.id
                        parentUserId = info.user.id
                    } else {
                        belongTo = info.belongTo
                        userId = info.user.id
                        parentUserId = info.user.id
                        commentId = info.id
                        user = info.user
                    }
                }
                // The reply keeps the target's belongTo, so it joins the target's existing thread
                // instead of starting one under it. The target's id and author go into commentId,
                // userId and user.
                14 -> {
                    belongTo = info.belongTo
                    userId = info.user.id
                    parentUserId = info.user.id
                    commentId = info.id
                    user = info.user
                }
                // The target itself becomes the thread: belongTo is its id, and only its author is
                // recorded.
                22,
                12 -> {
                    belongTo = info.id
                    parentUserId = info.user.id
                }
            }
        }
    }

    /**
     * The like flag and the two counters start at false, 0 and 0. Only the id, text, time and
     * author come from the inputs.
     */
    fun createCommentViewInfo(commentId: String, replyBean: ReplyBean, newCreated: Boolean, user: User): CommentViewInfo {
        // Converts milliseconds to whole seconds by integer division, e.g. 12_345 ms becomes 12.
        val now = System.currentTimeMillis() / 1000
        return CommentViewInfo(
            CommentServerInfo(
                commentId,
                replyBean.text,
                false,
                0,
                0,
                now,
                UserBrief(user)
            )
        ).apply {
            belongTo = replyBean.belongTo
            replyBean.replyTarget?.let {
                // Set only for a sub-comment target or a pinned target with a non-blank targetId.
                // Replies to a top-level comment leave replyToWhichSubComment unset.
                if (it.isSubComment || (it.isPinned && it.pinnedCommentParam.targetId.isNotBlank())) {
                    replyToWhichSubComment = replyBean.replyTarget
                }
            }
            type = replyBean.type
            isNewCreated = newCreated
        }
    }
}
