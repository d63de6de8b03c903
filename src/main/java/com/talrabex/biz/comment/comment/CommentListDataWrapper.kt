/*
 * Carries a comment list with refresh and load-more flags and a callback that does nothing by
 * default.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo

data class CommentListDataWrapper(
    val data: ArrayList<CommentViewInfo>,
    val needFlush: Boolean = true,
    val isLoadMore: Boolean = false,
    val onceCallback: Runnable = Runnable { }
) {}
