/*
 * Tells whether a comment list holds nothing but a placeholder.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo

object PlaceholderChecker {

    fun isPlaceholderOnly(list: List<CommentViewInfo>): Boolean {
        // True for an empty list, or for one item of type 24.
        return list.isNullOrEmpty() || (list.size == 1 && list[0].type == 24)
    }
}
