/*
 * Adapter for the nested list of sub-comments inside one parent comment row. Items live in an
 * AsyncListDiffer that setDataList fills, and each item's type selects a sub-comment holder (14)
 * or a hide-tab holder (16). Every holder gets the parent list, the parent holder, the click
 * listener and the shared expandedComments set, so it can find its own row. Partial updates arrive
 * as a Bundle payload whose keys decide which parts of a holder are rebound. The adapter also
 * serves its current items through ListProvider.
 */
package com.talrabex.biz.comment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.diff.CommentViewInfoDiffCallback
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.legacy.BaseRecyclerViewAdapter
import com.talrabex.common.arch.net.entity.user.UserBrief

class CommentAdapter(
    private val parentDataList: ListProvider<CommentViewInfo>,
    private val parentHolder: RecyclerView.ViewHolder,
    private val itemClickListener: CommentListAdapter.ItemClickListener,
    private val expandedComments: HashSet<CommentViewInfo>
) : BaseRecyclerViewAdapter<CommentViewInfo, RecyclerView.ViewHolder>(), ListProvider<CommentViewInfo> {

    /**
     * Each sub-comment holder that is created is added here; the code shown never removes one.
     */
    private val holders = ArrayList<SubCommentViewHolder>()
    /**
     * The differ computes diffs off the main thread and swaps currentList only after dispatching
     * updates, so item counts and lookups reflect the last applied list.
     */
    private val asyncDiffer = AsyncListDiffer(this, CommentViewInfoDiffCallback())

    override fun get(): List<CommentViewInfo> {
        return currentItems
    }

    override fun getItemCount() = asyncDiffer.currentList.size

    override fun getDataList(): List<CommentViewInfo> {
        return asyncDiffer.currentList
    }

    override fun setDataList(data: Collection<CommentViewInfo>) {
        // A new list instance is submitted each time, so later changes to the caller's collection
        // do not alter it, and the differ does not skip it as an identical reference.
        asyncDiffer.submitList(ArrayList(data) as List<CommentViewInfo>)
    }

    /**
     * Returns null rather than throwing when the position is out of range, e.g. pos 3 on a 3-item
     * list.
     */
    fun getItem(pos: Int): CommentViewInfo? {
        return if (pos in asyncDiffer.currentList.indices) {
            asyncDiffer.currentList[pos]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 14: sub comment item, 16: hide tab item
        return when (viewType) {
            14 -> SubCommentViewHolder(
                parentHolder, parentDataList, this,
                parent,
                itemClickListener,
                R.layout.comment_main_page_sub_item_opt,
                LayoutInflater.from(parent.context).inflate(R.layout.comment_main_page_sub_item_opt, parent, false)
            ).also {
                holders.add(it)
            }
            // A type 16 item builds the hide-tab row without inflating here; its layout comes from
            // the CommentViewHolder superclass.
            16 -> HideTabViewHolder(
                parentDataList,
                parentHolder,
                parent,
                itemClickListener
            )
            else -> {
                // An unknown type is reported and falls back to a hide-tab holder, so the list
                // still renders.
                a_2.a("unknown viewType: $viewType")
                HideTabViewHolder(
                    parentDataList,
                    parentHolder,
                    parent,
                    itemClickListener
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val t = getItem(position)
        // A position missing from the current list binds nothing; otherwise sub-comment holders
        // get a full bind with a fresh empty set, and hide-tab holders refresh.
        t ?: return
        (holder as? SubCommentViewHolder)?.bind(t, false, HashSet(), expandedComments)
            ?: (holder as? HideTabViewHolder)?.refresh()
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike getItem, this indexes directly and throws on an out-of-range position.
        return getDataList()[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is inspected; with no payload or a non-Bundle one, a full bind is
        // done instead.
        if (payloads.isEmpty() || payloads[0] !is Bundle) {
            this.onBindViewHolder(holder, position)
            return
        }
        val bundle = payloads[0] as Bundle
        val likeState = bundle.getSerializable("like")
        val avatar = bundle.getParcelable<UserBrief>("user")
        val content = bundle.getSerializable("display_content")
        val commentAuthor = bundle.getParcelable<UserBrief>("atUser")
        val nameTags = bundle.getParcelable<UserBrief>("show_name_tags")
        val citedComments = bundle.getSerializable("show_cited_comment")
        val background = bundle.getSerializable("hilight_background")
        // The default of -1 marks the key as absent, so a stored count of 0 still updates the hide
        // tab.
        val replyHideNum = bundle.getInt("reply_number_holder", -1)
        if (null != likeState && holder is SubCommentViewHolder) {
            holder.bindLikeView()
        }
        if (null != avatar && holder is SubCommentViewHolder) {
            holder.bindAvatar()
        }
        // A change to the content or the @ user rebinds both the content and the cited comments,
        // since the cited block follows the content.
        if ((null != content || null != commentAuthor) &&
            holder is SubCommentViewHolder) {
            val viewHolder = holder
            viewHolder.bindContent(HashSet())
            viewHolder.bindCitedComments(HashSet(), expandedComments)
        }
        if (null != citedComments &&
            holder is SubCommentViewHolder) {
            val viewHolder = holder
            viewHolder.bindCitedComments(HashSet(), expandedComments)
        }
        if (null != background &&
            holder is SubCommentViewHolder) {
            val viewHolder = holder
            viewHolder.bindCommentContainer()
        }
        if (replyHideNum >= 0 && holder is HideTabViewHolder) {
            holder.updateHideTab()
        }
        // Runs for every sub-comment holder on any Bundle payload, after the targeted rebinds.
        if (holder is SubCommentViewHolder) {
            holder.bindItemView()
        }
    }

    /**
     * Same list as getDataList, exposed as a property and used by get().
     */
    val currentItems: List<CommentViewInfo>
        get() {
            return asyncDiffer.currentList
        }
}
