/*
 * Bundles an integer type with optional parent and child comment ids, a comment view and a reply
 * count.
 */
package com.talrabex.biz.comment.comment

import com.talrabex.biz.comment.common.info.CommentViewInfo

class CommentPayload(
  val type: Int,
  val parentCommentId: String? = null,
  val childCommentId: String? = null,
  val comment: CommentViewInfo? = null,
  val replyCount: Int? = null
) {

  companion object
}
