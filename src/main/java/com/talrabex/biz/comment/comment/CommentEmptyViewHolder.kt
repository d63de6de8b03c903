/*
 * Fills the empty-state row of the comment list. It picks one of two string resources for the
 * tvNoComment text from the item's type, and only in the non-13 case makes the placeHolder layout
 * visible.
 */
package com.talrabex.biz.comment.comment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.util.ext.view.setViewVisible

class CommentEmptyViewHolder(parent: ViewGroup, layoutRes: Int) : CommentViewHolder(parent, layoutRes) {
    fun bind(commentViewInfo: CommentViewInfo) {
        val placeHolderLayout = itemView.findViewById<View>(R.id.placeHolder)
        val textView = itemView.findViewById<TextView>(R.id.tvNoComment)
        // If the inflated layout has no tvNoComment view, nothing is changed, not even the
        // placeholder's visibility.
        if (textView != null) {
            val text: CharSequence
            if (commentViewInfo.type == 13) {
                text = parent.context.getString(R.string.comment_content_is_empty)
            } else {
                placeHolderLayout.setViewVisible()
                text = parent.context.getString(R.string.comment_local_music)
            }
            textView.text = text
        }
    }
}
