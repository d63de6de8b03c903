/*
 * Builds comment analytics events for dislike, like, delete and add, and sends each one through
 * the view model's sendEvent together with the held EventContext. Every public report method first
 * calls PatchProxy with its own index and returns early when the result reports isSupported.
 * Otherwise it fills the event's group, user and comment fields from its arguments. It then copies
 * the origin fields (from group, scene, page and request id) from getAudioContext when that
 * returns a context. The context comes from buildDetailContext on the comment_detail page and from
 * the CommentInfoProvider on every other page. reportCreate only repackages a CreateCommentResult
 * and delegates to reportAddComment.
 */
package com.talrabex.biz.comment.comment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.common.datalog.datalogevents.comment.CommentDisLikeEvent
import com.talrabex.biz.comment.common.datalog.datalogevents.comment.CommentLikeEvent
import com.talrabex.biz.comment.common.datalog.datalogevents.comment.DeleteCommentEvent
import com.talrabex.biz.comment.common.datalog.datalogevents.comment.ImmersionAddCommentEvent
import com.talrabex.biz.comment.common.datalog.paramenum.CommentPositionEnum
import com.talrabex.biz.comment.common.datalog.paramenum.CommentType
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.tea.AudioEventContext
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType

/**
 * eventLog is used only for sendEvent. commentInfoProvider supplies the group id for deletes and
 * the audio context on pages other than comment_detail.
 */
class CommentEventReporter(
    private val eventLog: BaseCommentViewModel,
    private val eventContext: EventContext,
    private val commentInfoProvider: CommentInfoProvider
) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Picks the origin context: a freshly built one on the comment_detail page, or the provider's
     * otherwise, which may be null. In both cases fromPage is then set to the page of
     * eventContext.from, or to null when there is no from.
     */
    private fun getAudioContext(): AudioEventContext? {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 185)
        if (patchRes.isSupported) {
            return patchRes.result as AudioEventContext?
        }
        val audioContext =
            if (eventContext.page.name == "comment_detail") buildDetailContext() else commentInfoProvider.getAudioContext()
        // The safe call keeps a null provider result as null, and callers then send their event
        // without any origin fields.
        audioContext?.fromPage = eventContext.from?.page
        return audioContext
    }

    /**
     * Fills only fromPage, sceneName and groupId. fromGroupId, fromGroupType and requestId are not
     * set here, so the events copy whatever AudioEventContext starts with.
     */
    private fun buildDetailContext(): AudioEventContext {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 182)
        if (patchRes.isSupported) {
            return patchRes.result as AudioEventContext
        }
        val audioContext = AudioEventContext()
        audioContext.fromPage = eventContext.from?.page
        audioContext.sceneName = eventContext.sceneName
        audioContext.groupId = commentInfoProvider.getGroupId()
        return audioContext
    }

    /**
     * groupId is reported with GroupType.Track. commentId is used for song-intro and normal
     * comments, and replyId for everything else.
     */
    fun reportDislike(
        groupId: String,
        commentId: String,
        replyId: String,
        commentInfo: CommentViewInfo
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    groupId,
                    commentId,
                    replyId,
                    commentInfo
                ),
                this,
                quickRedirect,
                false,
                180
            )
                .isSupported
        ) {
            return
        }
        val commentDisLikeEvent =
            CommentDisLikeEvent()
        commentDisLikeEvent.groupId = groupId
        commentDisLikeEvent.groupType = GroupType.Track
        commentDisLikeEvent.onUserId = commentInfo.user.id
        // Song intro is tested before normal comment, so an item with both flags is reported as
        // SONG_INTRO. An item with neither flag counts as a reply and reports replyId instead of
        // commentId.
        if (commentInfo.isSongIntro) {
            commentDisLikeEvent.onCommentId = commentId
            commentDisLikeEvent.onCommentType = CommentType.SONG_INTRO.label
        } else if (commentInfo.isNormalComment) {
            commentDisLikeEvent.onCommentId = commentId
            commentDisLikeEvent.onCommentType = CommentType.COMMENT.label
        } else {
            commentDisLikeEvent.onCommentId = replyId
            commentDisLikeEvent.onCommentType = CommentType.REPLY.label
        }
        // Origin fields are copied only when a context exists; with a null context the event is
        // sent without them.
        val audioContext = getAudioContext()
        if (audioContext != null) {
            commentDisLikeEvent.fromGroupId = audioContext.fromGroupId
            commentDisLikeEvent.fromGroupType = audioContext.fromGroupType
            commentDisLikeEvent.sceneName = audioContext.sceneName
            commentDisLikeEvent.fromPage = audioContext.fromPage
            commentDisLikeEvent.requestId = audioContext.requestId
        }
        eventLog.sendEvent(commentDisLikeEvent, eventContext)
    }

    fun reportLike(
        groupId: String,
        commentId: String,
        replyId: String,
        commentInfo: CommentViewInfo
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    groupId,
                    commentId,
                    replyId,
                    commentInfo
                ),
                this,
                quickRedirect,
                false,
                183
            ).isSupported
        ) {
            return
        }
        val commentLikeEvent = CommentLikeEvent()
        commentLikeEvent.groupId = groupId
        commentLikeEvent.groupType = GroupType.Track
        commentLikeEvent.onUserId = commentInfo.user.id
        // Here normal comment is tested before song intro, so an item with both flags is reported
        // as COMMENT rather than SONG_INTRO.
        if (commentInfo.isNormalComment) {
            commentLikeEvent.onCommentId = commentId
            commentLikeEvent.onCommentType = CommentType.COMMENT.label
        } else if (commentInfo.isSongIntro) {
            commentLikeEvent.onCommentId = commentId
            commentLikeEvent.onCommentType = CommentType.SONG_INTRO.label
        } else {
            commentLikeEvent.onCommentId = replyId
            commentLikeEvent.onCommentType = CommentType.REPLY.label
        }
        val audioContext = getAudioContext()
        if (audioContext != null) {
            commentLikeEvent.fromGroupId = audioContext.fromGroupId
            commentLikeEvent.fromGroupType = audioContext.fromGroupType
            commentLikeEvent.sceneName = audioContext.sceneName
            commentLikeEvent.fromPage = audioContext.fromPage
            commentLikeEvent.requestId = audioContext.requestId
        }
        eventLog.sendEvent(commentLikeEvent, eventContext)
    }

    /**
     * Takes the group id from the provider rather than from an argument, and the comment id from
     * the deleted item itself, so a reply reports its own id.
     */
    fun reportDelete(deletedComment: CommentViewInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any>(deletedComment),
                this,
                quickRedirect,
                false,
                184
            ).isSupported
        ) {
            return
        }
        val deleteCommentEvent =
            DeleteCommentEvent()
        deleteCommentEvent.groupId = commentInfoProvider.getGroupId()
        deleteCommentEvent.groupType = GroupType.Track
        deleteCommentEvent.onUserId =
            deletedComment.user.id
        deleteCommentEvent.commentId = deletedComment.id
        // Tests normal comment first, then song intro, else reply. For example, isNormalComment
        // false with isSongIntro true gives SONG_INTRO, and both false gives REPLY.
        deleteCommentEvent.commentType =
            if (deletedComment.isNormalComment) CommentType.COMMENT.label else (if (deletedComment.isSongIntro) CommentType.SONG_INTRO.label else CommentType.REPLY.label)
        val audioContext = getAudioContext()
        if (audioContext != null) {
            deleteCommentEvent.fromGroupId = audioContext.fromGroupId
            deleteCommentEvent.fromGroupType = audioContext.fromGroupType
            deleteCommentEvent.sceneName = audioContext.sceneName
            deleteCommentEvent.fromPage = audioContext.fromPage
            deleteCommentEvent.requestId = audioContext.requestId
        }
        eventLog.sendEvent(deleteCommentEvent, eventContext)
    }

    /**
     * Flattens the create result into the positional CreateCommentParam, so the argument order
     * must match the data class fields. For example, the new comment's id lands in createdComment
     * and its content lands in replyContent.
     */
    fun reportCreate(result: String, createdComment: CreateCommentResult) {
        if (PatchProxy.proxy(arrayOf<Any>(result, createdComment), this, quickRedirect, false, 186)
                .isSupported
        ) {
            return
        }
        reportAddComment(
            CreateCommentParam(
                result,
                createdComment.createdComment.id,
                createdComment.groupId,
                createdComment.rootCommentId,
                createdComment.replyToId,
                createdComment.replyToUser,
                createdComment.createdComment.content,
                createdComment.commentOwner,
                createdComment.createdComment
            )
        )
    }

    /**
     * Builds the event through ImmersionAddCommentEvent.create, always with GroupType.Track and
     * CommentPositionEnum.detail. It then applies the same origin fields as the other reports,
     * using the snake_case group field names of this event type.
     */
    fun reportAddComment(param: CreateCommentParam) {
        if (PatchProxy.proxy(arrayOf<Any>(param), this, quickRedirect, false, 181)
                .isSupported
        ) {
            return
        }
        val baseEvent = ImmersionAddCommentEvent.create(
            ImmersionAddCommentEvent.CreateImmersionAddCommentEventParam(
                param.groupId,
                GroupType.Track,
                param.createdComment,
                param.rootCommentId,
                param.replyToId,
                param.replyToUser,
                param.replyContent,
                param.commentOwner,
                param.result,
                CommentPositionEnum.detail,
                param.commentViewInfo
            )
        )
        val audioContext = getAudioContext()
        if (audioContext != null) {
            baseEvent.from_group_id = audioContext.fromGroupId
            baseEvent.from_group_type = audioContext.fromGroupType
            baseEvent.sceneName = audioContext.sceneName
            baseEvent.fromPage = audioContext.fromPage
            baseEvent.requestId = audioContext.requestId
        }
        eventLog.sendEvent(baseEvent, eventContext)
    }

    /**
     * Host-supplied source of the group id used by reportDelete and buildDetailContext, and of the
     * audio context used outside comment_detail. getAudioContext may return null.
     */
    interface CommentInfoProvider {
        fun getAudioContext(): AudioEventContext?
        fun getGroupId(): String
    }

    /**
     * Input for reportAddComment: every field except commentViewInfo is a String, and reportCreate
     * fills them by position.
     */
    data class CreateCommentParam(
        val result: String,
        val createdComment: String,
        val groupId: String,
        val rootCommentId: String,
        val replyToId: String,
        val replyToUser: String,
        val replyContent: String,
        val commentOwner: String,
        val commentViewInfo: CommentViewInfo
    ) {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

}
