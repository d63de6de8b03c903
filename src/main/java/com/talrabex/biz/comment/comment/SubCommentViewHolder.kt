/*
 * Binds one reply shown inside a parent comment's row and routes its clicks to the shared action
 * listener. Each bind method finds its data from two adapter positions: the parent holder's
 * position picks the comment in parentDataList, and this holder's own position picks the reply in
 * that comment's subComments. The method then builds a fresh CommentItemPresenter and lets it fill
 * one group of views. The parent holder and its list are shared, so any lookup reads the parent's
 * current position when it is called, not when this holder was created.
 */
package com.talrabex.biz.comment.comment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.comment.options.CommentOptions
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setOpClick
import java.util.HashSet

/**
 * parentHolder is needed because a reply's identity is the pair of parent position and own
 * position. childDataList is stored but never read here.
 */
class SubCommentViewHolder(
    private val parentHolder: RecyclerView.ViewHolder,
    private val parentDataList: ListProvider<CommentViewInfo>,
    private val childDataList: ListProvider<CommentViewInfo>,
    parent: ViewGroup,
    private val mCommentActionListener: CommentListAdapter.ItemClickListener,
    res: Int,
    layoutView: View?
) : CommentViewHolder(parent, res, layoutView) {

    private val likeClickArea = itemView.findViewById<View>(R.id.llLikeClickArea)
    private val contentText: TextView = itemView.findViewById(R.id.tvContent)
    private val itemContainer: ViewGroup = itemView.findViewById(R.id.commentItemContainer)
    private val avatarView: DecoratedAvatarView = itemView.findViewById(R.id.ivUser)
    private val likeIcon: IconFontView = itemView.findViewById(R.id.ivLike)
    private val likeCountText: TextView = itemView.findViewById(R.id.tvCountLike)
    private val citedCommentText: TextView = itemView.findViewById(R.id.tvCitedComment)
    private val citedCommentLayout: View = itemView.findViewById(R.id.citedCommentFrameLayout)
    private val impressionLayout: ImpressionFrameLayout =
        itemView.findViewById(R.id.comment_impression)

    init {
        // Returning true consumes the long press, so Android does not also send a click when the
        // finger lifts, and reportExposure is not triggered after a long press.
        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                mCommentActionListener.onCommentViewClick(
                    parentDataList,
                    parentHolder.adapterPosition,
                    adapterPosition,
                    view
                )
                return true
            }
        })
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                reportExposure()
            }
        })
        likeClickArea.setOpClick(500L) {
            // A reply that has been removed or is not yet laid out reports NO_POSITION (-1). The
            // guard drops the tap instead of sending -1 to the listener.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOpClick
            mCommentActionListener.onCommentChildClick(
                parentDataList,
                parentHolder.adapterPosition,
                adapterPosition
            )
        }
    }

    /**
     * Runs on every plain tap, so the time check is the only filter before the listener.
     */
    private fun reportExposure() {
        // Ignore the click if either timestamp stored in the item view's tags is within the last 100 ms.
        val firstTagTime = itemView.getTag(50331648) as? Long ?: 0L
        // A missing tag or a non-Long tag becomes 0L, so the subtraction is huge and the check
        // passes. For example, a tag stamped at 1000 ms and a tap at 1050 ms gives 50, which is
        // not above 100, so onSubItemClick is skipped.
        val secondTagTime = itemView.getTag(67108864) as? Long ?: 0L
        if (System.currentTimeMillis() - firstTagTime > 100L &&
            System.currentTimeMillis() - secondTagTime > 100L
        ) {
            mCommentActionListener.onSubItemClick(parentHolder.adapterPosition, adapterPosition)
        }

    }

    /**
     * Does nothing when findCurrentSubComment returns null, so a stale holder leaves its old like
     * state untouched. The same null rule holds for every bind method below.
     */
    fun bindLikeView() {
        findCurrentSubComment()?.let { subItem ->
            CommentItemPresenter(parentDataList, parent.context, subItem, mCommentActionListener)
                .bindLikeView(
                    likeIcon,
                    likeCountText, mCommentActionListener::onCommentLongPress
                )
        }
    }

    fun bindAvatar() {
        findCurrentSubComment()?.let { subItem ->
            CommentItemPresenter(
                this.parentDataList,
                this.parent.context,
                subItem,
                mCommentActionListener
            ).bindAvatar(avatarView)
        }
    }

    fun bindCommentContainer() {
        findCurrentSubComment()?.let { subItem ->
            CommentItemPresenter(
                parentDataList,
                parent.context,
                subItem,
                mCommentActionListener
            ).applyHighlight(
                itemContainer
            )
        }
    }

    fun bindItemView() {
        findCurrentSubComment()?.let { subItem ->
            CommentItemPresenter(
                this.parentDataList,
                parent.context,
                subItem,
                mCommentActionListener
            ).bindHeader(itemView)
        }
    }

    fun bindContent(unexpendedCommentSet: HashSet<CommentViewInfo>) {
        findCurrentSubComment()?.let { commentViewInfo ->
            val binder = CommentItemPresenter(parentDataList, parent.context, commentViewInfo, mCommentActionListener)
            // The option is read at every bind, so a change takes effect on the next rebind
            // without recreating the holder. When it is false, bindText gets the fixed 84f value
            // as-is.
            if (CommentOptions.resolveValue()) {
                binder.bindExpandText(
                    itemView,
                    contentText,
                    unexpendedCommentSet,
                    mCommentActionListener,
                    true
                )
            } else {
                binder.bindText(
                    itemView,
                    contentText,
                    unexpendedCommentSet,
                    84f,
                    mCommentActionListener,
                    true
                )
            }
        }
    }

    fun bindCitedComments(
        unexpendedCommentSet: HashSet<CommentViewInfo>,
        expandedCitedSet: HashSet<CommentViewInfo>
    ) {
        // The parent's current position is passed so the presenter can relate the cited block to
        // the enclosing comment. The 91f value is handed through unchanged.
        findCurrentSubComment()?.let { commentViewInfo ->
            CommentItemPresenter(this.parentDataList, this.parent.context, commentViewInfo, mCommentActionListener).bindCitedComment(
                parentHolder.adapterPosition,
                citedCommentText,
                citedCommentLayout,
                expandedCitedSet,
                91f
            )
        }
    }

    /**
     * getOrNull turns NO_POSITION or any out-of-range index into null, and so does a missing
     * subCommentViewInfo or subComments. For example, parent 3 and child 1 resolve to
     * parentDataList.get()[3].subCommentViewInfo.subComments[1].
     */
    private fun findCurrentSubComment(): CommentViewInfo? {
        return this.parentDataList.get().getOrNull(parentHolder.adapterPosition)
            ?.subCommentViewInfo
            ?.subComments?.getOrNull(adapterPosition)
    }

    fun bind(
        item: CommentViewInfo,
        idle: Boolean,
        unexpendedCommentSet: HashSet<CommentViewInfo>,
        expandedCitedSet: HashSet<CommentViewInfo>
    ) {
        // These six calls bind from the reply looked up by position. The presenter block below
        // then writes the same views again from the passed item.
        bindCommentContainer()
        bindAvatar()
        bindLikeView()
        bindItemView()
        bindContent(unexpendedCommentSet = unexpendedCommentSet)
        bindCitedComments(unexpendedCommentSet, expandedCitedSet)
        // Because this block runs last, the views end up showing the passed item's values whenever
        // the two sources differ.
        CommentItemPresenter(this.parentDataList, parent.context, item, mCommentActionListener).apply {
            applyHighlight(itemContainer)
            bindAvatar(avatarView)
            bindLikeView(
                likeIcon,
                likeCountText,
                mCommentActionListener::onCommentLongPress
            )
            bindHeader(itemView)
            // This repeats the option check from bindContent, so the text path chosen here matches
            // the one used a few lines above.
            if (CommentOptions.resolveValue()) {
                bindExpandText(itemView, contentText, unexpendedCommentSet, mCommentActionListener, true)
            } else {
                bindText(
                    itemView,
                    contentText,
                    unexpendedCommentSet,
                    84f,
                    mCommentActionListener,
                    true
                )
            }
            bindCitedComment(
                parentHolder.adapterPosition,
                citedCommentText,
                citedCommentLayout,
                expandedCitedSet,
                91f
            )
        }
    }
}
