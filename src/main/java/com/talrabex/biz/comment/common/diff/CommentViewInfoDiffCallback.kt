/*
 * Lets DiffUtil compare CommentViewInfo items. Two items are the same item when their vid values
 * match, and their contents are unchanged only when the objects are equal. DiffUtil calls
 * getChangePayload only for items that are the same but have changed contents. The Bundle built
 * here is then passed to the adapter's payload bind, so that bind can update just the parts named
 * by its keys.
 */
package com.talrabex.biz.comment.common.diff

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.talrabex.biz.comment.common.info.CommentViewInfo

class CommentViewInfoDiffCallback : DiffUtil.ItemCallback<CommentViewInfo>() {

    override fun areItemsTheSame(
        oldItem: CommentViewInfo,
        newItem: CommentViewInfo
    ) =
        isSameVid(oldItem, newItem)

    // item各个属性都相同
    override fun areContentsTheSame(
        oldItem: CommentViewInfo,
        newItem: CommentViewInfo
    ) = isContentEqual(oldItem, newItem)

    override fun getChangePayload(oldItem: CommentViewInfo, newItem: CommentViewInfo): Any? {
        return buildChangePayload(oldItem, newItem)
    }

    fun isSameVid(oldItem: CommentViewInfo, newItem: CommentViewInfo): Boolean {
        return oldItem.vid == newItem.vid
    }

    fun isContentEqual(oldItem: CommentViewInfo, newItem: CommentViewInfo): Boolean {
        return oldItem == newItem
    }

    fun buildChangePayload(
        oldItem: CommentViewInfo,
        newItem: CommentViewInfo
    ): Any? {
        // Only the checked fields that differ get a key. If none differ, the bundle is returned
        // empty, never null.
        val bundle = Bundle()
        if (oldItem.id != newItem.id) {
            // A null new id is stored as an empty string.
            bundle.putString("comment_id", newItem.id ?: "")
        }
        if (oldItem.countReply != newItem.countReply) {
            bundle.putInt("reply_number_holder", newItem.countReply)
        }
        if (oldItem.likeInfo != newItem.likeInfo || oldItem.userDigged != newItem.userDigged) {
            bundle.putSerializable("like", CommentViewInfo.LikeInfo())
        }
        if (oldItem.subCommentViewInfo != newItem.subCommentViewInfo) {
            bundle.putSerializable("sub_comment", newItem.subCommentViewInfo)
        }
        if (oldItem.user != newItem.user) {
            bundle.putParcelable("user", newItem.user)
        }
        if (oldItem.hotTag != newItem.hotTag || oldItem.reviewTag != newItem.reviewTag) {
            bundle.putParcelable("show_name_tags", newItem.user)
        }

        if (oldItem.displayContent != newItem.displayContent) {
            bundle.putSerializable("display_content", newItem.displayContent)
            // The same display content is put under two keys, so code reading either key sees the
            // change.
            bundle.putSerializable("show_cited_comment", newItem.displayContent)
        }
        if (oldItem.atUser != newItem.atUser) {
            bundle.putParcelable("atUser", newItem.atUser)
        }

        if (oldItem.highlightInfo != newItem.highlightInfo) {
            bundle.putSerializable("hilight_background", newItem.highlightInfo)
        }
        return bundle
    }
}
