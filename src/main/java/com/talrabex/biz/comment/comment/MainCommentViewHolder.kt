/*
 * A view holder for one top-level comment row, which also hosts a nested list of its sub-comments.
 * Each bind* method re-reads the comment at the current adapterPosition from the shared
 * ListProvider. It then builds a fresh CommentItemPresenter to fill one part of the row. Clicks,
 * long clicks and like taps pass the list and position to ItemClickListener. bind runs every part,
 * repeats the same steps with a presenter built from the given item, and updates the sub-comments
 * last.
 */
package com.talrabex.biz.comment.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.comment.CommentListAdapter.ItemClickListener
import com.talrabex.biz.comment.comment.options.CommentOptions
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setOnThrottledClickListener
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView is convertView when one is given, otherwise a new inflation of layoutRes. It is
 * handed to the base class and is the LayoutContainer root.
 */
class MainCommentViewHolder(
    parentDataList: ListProvider<CommentViewInfo>,
    parent: ViewGroup,
    mCommentActionListener: ItemClickListener,
    @LayoutRes layoutRes: Int = 0,
    convertView: View? = null,
    override val containerView: View = inflateOrReuse(parent, layoutRes, convertView)
) : CommentViewHolder(parent, layoutRes, containerView), LayoutContainer {
    companion object {
        /**
         * attachToRoot is false, so the inflated view takes parent's layout params but is not
         * added to parent here.
         */
        fun inflateOrReuse(
            parent: ViewGroup,
            @LayoutRes layoutRes: Int,
            convertView: View?
        ): View {
            return convertView
                ?: LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    }

    // 当前列表数据，按 adapterPosition 取出要展示的评论
    private val dataList: ListProvider<CommentViewInfo> = parentDataList

    // 主评listener
    private val actionListener: ItemClickListener = mCommentActionListener

    // 子评论RV
    private val subCommentRv = itemView.findViewById<RecyclerView>(R.id.trackCommentSubCommentRv)

    /**
     * Child views are resolved once per holder and reused every time the holder is rebound to
     * another position.
     */
    private val contentText = itemView.findViewById<TextView>(R.id.tvContent)
    private val avatarView = itemView.findViewById<DecoratedAvatarView>(R.id.ivUser)
    private val contentContainer = itemView.findViewById<ViewGroup>(R.id.commentItemContainer)
    private val likeIcon = itemView.findViewById<IconFontView>(R.id.ivLike)
    private val likeCountText = itemView.findViewById<TextView>(R.id.tvCountLike)
    private val likeClickArea = itemView.findViewById<ViewGroup>(R.id.llLikeClickArea)
    private val citedCommentText = itemView.findViewById<TextView>(R.id.tvCitedComment)
    private val citedCommentFrame = itemView.findViewById<View>(R.id.citedCommentFrameLayout)


    private val impressionLayout = itemView.findViewById<ImpressionFrameLayout>(R.id.comment_impression)

    /**
     * bindItemView uses its presenter only for bindHeader on the whole itemView.
     */
    fun bindItemView() {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                bindHeader(itemView)
            }
        }
    }

    init {
        // With no item animator, changes to the sub-comment list appear without RecyclerView's
        // default change or move animations.
        subCommentRv.itemAnimator = null
        // 评论长按功能的监听
        itemView.setOnLongClickListener {
            actionListener.onCommentIconClick(dataList, adapterPosition,
                it)
            // Returning true consumes the long press, so the plain click listener below does not
            // also fire for the same gesture.
            true
        }
        // 评论点击
        itemView.setOnClickListener {
            handleItemClick()
        }

        // Taps within 500 ms of the previous one are dropped by the throttled listener. A position
        // of -1 (RecyclerView.NO_POSITION, e.g. while the row is being removed) is ignored.
        likeClickArea.setOnThrottledClickListener(500L) { view ->
            if (adapterPosition == -1) return@setOnThrottledClickListener
            actionListener.onCommentClick(dataList, adapterPosition)
        }
    }

    fun bindContent() {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                applyHighlight(contentContainer)
            }
        }
    }

    fun bindAvatar() {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                bindAvatar(avatarView)
            }
        }
    }

    fun bindLikeState() {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                // The long-press handler is passed to the like-view binding as a function
                // reference.
                bindLikeView(likeIcon, likeCountText, actionListener::onCommentLongPress)
            }
        }
    }

    /**
     * 绑定子评论RV
     */
    fun updateSubComments(isBindOnly: Boolean,
                          unexpendedCommentSet: HashSet<CommentViewInfo>) {
        // When isBindOnly is true, the nested list keeps its current visibility and data.
        // Otherwise it is shown and refilled when the count is above zero, and set to GONE when it
        // is zero.
        currentCommentInfo()?.let { commentViewInfo ->
            if (isBindOnly) {
                return
            }
            if (commentViewInfo.subCommentViewInfo.count > 0) {
                subCommentRv.visibility = View.VISIBLE
                bindSubCommentAdapter(unexpendedCommentSet, commentViewInfo)
            } else {
                subCommentRv.visibility = View.GONE
            }
        }
    }

    // 当前位置对应的评论，位置无效时为 null
    private fun currentCommentInfo(): CommentViewInfo? {
        // getOrNull turns -1, or a position past the end of a list that has shrunk, into null, so
        // each bind* method does nothing instead of throwing.
        return dataList.get().getOrNull(adapterPosition)
    }

    private fun handleItemClick() {
        // Both tags are read as millisecond timestamps, and a missing or non-Long tag counts as 0,
        // which always passes the check. Example: bound at t=1000 and tapped at t=1080 gives 80
        // ms, which is not above 100, so the tap is ignored. Tapped at t=1150, it is forwarded.
        val lastItemClickTimestamp = (itemView.getTag(R.id.itemView_touch_stamp) as? Long) ?: 0L
        val lastHolderBindTs = (itemView.getTag(R.id.holder_bind_ts) as? Long) ?: 0L
        if ((System.currentTimeMillis() - lastItemClickTimestamp) > 100 && (System.currentTimeMillis() - lastHolderBindTs) > 100) {
            actionListener.onItemClick(adapterPosition)
        }
    }

    private fun bindSubCommentAdapter(unexpendedCommentSet: HashSet<CommentViewInfo>,
                                      commentInfo: CommentViewInfo,) {
        // layoutManager 只需要设置一次
        if (subCommentRv.layoutManager == null) {
            // The layout manager and adapter outlive rebinding of this recycled holder, so each is
            // created only once and later binds just swap the data.
            subCommentRv.layoutManager = LinearLayoutManager(parent.context)
        }

        // The new CommentAdapter receives this holder, the listener and the same
        // unexpendedCommentSet instance, so it shares that set with the parent row.
        if (subCommentRv.adapter == null) {
            // adapter 也只有第一次会去创建
            val adapter =
                CommentAdapter(dataList,
                    this,
                    actionListener, unexpendedCommentSet)
            subCommentRv.adapter = adapter
            adapter.setDataList(commentInfo.subCommentViewInfo.subComments)
        } else {
            // 已有 adapter 时直接更新数据
            val adapter = subCommentRv.adapter as? CommentAdapter
            // If the attached adapter is not a CommentAdapter, the cast yields null and the
            // sub-comments are left unchanged.
            adapter?.setDataList(commentInfo.subCommentViewInfo.subComments)
        }
    }

    /**
     * 绑定评论正文
     */
    fun bindText(unexpendedCommentSet: HashSet<CommentViewInfo>) {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                // CommentOptions.resolveValue() chooses between the expandable-text binding and
                // the plain one, which also takes 84f. The same switch is repeated in bind.
                if (CommentOptions.resolveValue()) {
                    bindExpandText(itemView, contentText, unexpendedCommentSet, actionListener)
                } else {
                    bindText(itemView, contentText, unexpendedCommentSet, 84f, actionListener)
                }
            }
        }
    }

    /**
     * 绑定引用评论
     */
    fun bindCitedComment(unexpendedCommentSet: HashSet<CommentViewInfo>,
                         expandedCitedSet: HashSet<CommentViewInfo>,) {
        currentCommentInfo()?.let { info ->
            CommentItemPresenter(dataList, parent.context, info, actionListener).apply {
                // adapterPosition, expandedCitedSet and 91f are passed straight to the presenter.
                bindCitedComment(adapterPosition, citedCommentText, citedCommentFrame, expandedCitedSet,
                    91f,)
            }
        }
    }

    /**
     * The position-based bind* steps run first. Then the same parts are bound again with a
     * presenter built from item rather than read from dataList, so the item-based calls are the
     * last to touch these views.
     */
    fun bind(item: CommentViewInfo,
             isBindOnly: Boolean,
             unexpendedCommentSet: HashSet<CommentViewInfo>,
             expandedCitedSet: HashSet<CommentViewInfo>,) {
        bindContent()
        bindAvatar()
        bindLikeState()
        bindItemView()
        bindText(unexpendedCommentSet)
        bindCitedComment(unexpendedCommentSet, expandedCitedSet)
        var presenter = CommentItemPresenter(dataList, parent.context, item, actionListener)
        presenter.apply {
            applyHighlight(contentContainer)
            bindAvatar(avatarView)
            bindLikeView(likeIcon, likeCountText, actionListener::onCommentLongPress)
            bindHeader(itemView)
            if (CommentOptions.resolveValue()) {
                bindExpandText(itemView, contentText, unexpendedCommentSet, actionListener)
            } else {
                bindText(
                    itemView,
                    contentText, unexpendedCommentSet, 84f, actionListener
                )
            }
            bindCitedComment(
                adapterPosition,
                citedCommentText,
                citedCommentFrame,
                expandedCitedSet,
                91f,
            )
        }
        // updateSubComments still looks up the comment at adapterPosition rather than using item.
        updateSubComments(isBindOnly, unexpendedCommentSet)
    }
}
