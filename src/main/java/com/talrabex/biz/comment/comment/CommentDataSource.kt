package com.talrabex.biz.comment.comment

/**
 * The list behind a comment adapter, read when a holder or an action needs it.
 */
interface CommentDataSource<T> : ListProvider<T> {
    fun getData(): Any
}
