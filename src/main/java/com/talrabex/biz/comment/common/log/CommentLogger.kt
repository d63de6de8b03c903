/*
 * Writes one log line per comment load attempt under the comment tag. Success is logged at info
 * level and failure at error level with the throwable. Both lines carry the same track, cursor,
 * load-more, message-center and pinned-comment fields.
 */
package com.talrabex.biz.comment.common.log

import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.logger.LazyLogger

fun logLoadCommentSuccess(
    trackId: String,
    commentCursor: String,
    loadMore: Boolean,
    fromMessageCenter: Boolean,
    pinnedCommentParam: CommentViewInfo.PinnedCommentParam
) {
    LazyLogger.i("comment") {
        "on_load_comment_success " +
            "track_id=$trackId, " +
            "cursor=$commentCursor, " +
            "load_more=$loadMore, " +
            "from_message_center=$fromMessageCenter, " +
            "pin_comment_params=${pinnedCommentParam}"
    }
}

fun logLoadCommentFailure(
    trackId: String,
    commentCursor: String,
    loadMore: Boolean,
    fromMessageCenter: Boolean,
    pinnedCommentParam: CommentViewInfo.PinnedCommentParam,
    throwable: Throwable?
) {
    // The throwable may be null and is passed through unchanged; the message fields match the
    // success log, so the two lines can be compared field by field.
    LazyLogger.e("comment", throwable) {
        "on_load_comment_fail " +
            "track_id=$trackId, " +
            "cursor=$commentCursor, " +
            "load_more=$loadMore, " +
            "from_message_center=$fromMessageCenter, " +
            "pin_comment_params=${pinnedCommentParam}"
    }
}
