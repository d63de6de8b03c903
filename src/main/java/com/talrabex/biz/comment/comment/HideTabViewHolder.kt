/*
 * Row that stands for hidden replies under a parent comment and expands them when tapped. It finds
 * its data in two steps: first the parent row through the parent holder's position, then itself in
 * that row's subComments through its own position. updateHideTab writes the reply count text, the
 * line visibility and the top margin. Views are found through a lazily created per-holder cache.
 */
package com.talrabex.biz.comment.comment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.util.context.ContextUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.setTopMargin
import com.talrabex.common.util.ext.view.setVisible
import java.util.HashMap
import java.util.Locale

class HideTabViewHolder(
    private val parentDataList: ListProvider<CommentViewInfo>,
    private val parentHolder: RecyclerView.ViewHolder,
    parent: ViewGroup,
    private val itemClickListener: CommentListAdapter.ItemClickListener
) : CommentViewHolder(parent, R.layout.immersion_comment_list_hide_item) {

    init {
        findViewCached<LinearLayout>(R.id.commentListHideTabContainer)?.setOnClickListener {
            // The click passes the parent list and the parent row's position, so the listener
            // expands that parent's hidden replies.
            itemClickListener.onCommentExpandClick(parentDataList, parentHolder.adapterPosition)
        }
    }

    private fun getCurrentSubComment(): CommentViewInfo? {
        // Any missing step gives null: a parent position out of range, absent sub-comment info, or
        // this position out of range.
        return parentDataList.get().getOrNull(parentHolder.adapterPosition)?.subCommentViewInfo?.subComments?.getOrNull(
            adapterPosition
        )
    }

    fun updateHideTab() {
        val subComment = getCurrentSubComment()
        subComment?.let { findViewCached<ImageView>(R.id.commentListHideTabLine)?.setVisible(it.forSongIntro)}
        val replyNum = subComment?.countReply
        findViewCached<TextView>(R.id.commentListHideTabTv)?.run {
            text =
                if (replyNum != 1) {
                    String.format(Locale.US, ContextUtil.context.getString(R.string.comment_list_hide_tab_text), replyNum)
                } else {
                    //default 1 in this condition
                    String.format(Locale.US, ContextUtil.context.getString(R.string.comment_list_hide_tab_text_single), 1)
                }
        }
        //first item need margin 7
        findViewCached<LinearLayout>(R.id.commentListHideTabContainer)?.setTopMargin(
            if (adapterPosition == 0) {
                // The first row gets a top margin of 7dp; every later row gets 3dp.
                dip2px(7)
            } else {
                dip2px(3)
            }
        )
    }

    fun refresh() {
        updateHideTab()
    }

    // views found under containerView, cached by id
    private var viewCache: HashMap<Int, View>? = null
    /**
     * On the first call the map is created and the method calls itself once. Found views are
     * stored by id, but a failed lookup is not cached and is retried on the next call.
     */
    override fun <T : View> findViewCached(id: Int): T? {
        val map = viewCache
        return if (map == null) {
            viewCache = HashMap()
            findViewCached<T>(id)
        } else {
            val view = map[id] ?: containerView?.findViewById<View>(id)?.also { map[id] = it }
            view as T?
        }
    }

}
