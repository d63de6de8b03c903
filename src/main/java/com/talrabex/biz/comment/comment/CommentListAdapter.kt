/*
 * Backs a RecyclerView of comment rows with an AsyncListDiffer, so every read goes to the differ's
 * committed currentList and new data appears only after a background diff commits. getItemViewType
 * takes each row's own type number, onCreateViewHolder maps that number to a main-comment, reply,
 * empty, banner or plain-layout holder, and onBindViewHolder binds the row's data. The payload
 * overload lets a Bundle refresh only the changed parts of main and reply rows, and falls back to
 * a full bind otherwise. The sets of expanded and highlighted comments live in the adapter and are
 * handed to every main and reply holder, so that state outlasts individual holders.
 */
package com.talrabex.biz.comment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.diff.CommentViewInfoDiffCallback
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.legacy.BaseRecyclerViewAdapter
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.updateMarginBottom
import com.talrabex.common.util.ext.view.updateMarginRight
import com.talrabex.common.util.ext.view.updateMarginStart

/**
 * itemClickListener is passed to each main and reply holder at creation, and immersive is
 * forwarded to their bind calls.
 */
class CommentListAdapter(private val itemClickListener: ItemClickListener, private val immersive: Boolean) :
    BaseRecyclerViewAdapter<CommentViewInfo, RecyclerView.ViewHolder>(),
    CommentDataSource<CommentViewInfo> {
    /**
     * Passing this adapter lets the differ send insert, remove, move and change notifications
     * straight to it. CommentViewInfoDiffCallback decides which rows are the same and whether
     * their contents changed.
     */
    private val asyncDiffUtil: AsyncListDiffer<CommentViewInfo> =
        AsyncListDiffer(this,
            CommentViewInfoDiffCallback()
        )

    /**
     * Both getData and get return the committed list, one typed as Any and the other as a List.
     */
    override fun getData(): Any {
        return getCurrentList()
    }

    override fun get(): List<CommentViewInfo> = getCurrentList()

    /**
     * Returns the list the differ last committed, not the one most recently submitted: a list
     * passed to submitList is absent here until its diff finishes.
     */
    fun getCurrentList(): List<CommentViewInfo> {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 157)
        if (patchRes.isSupported) {
            return patchRes.result as List<CommentViewInfo>
        }
        return asyncDiffUtil.currentList
    }

    /**
     * commitCallback runs once the differ has committed the new list.
     */
    fun submitList(data: List<CommentViewInfo>, commitCallback: Runnable) {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(data, commitCallback), this, quickRedirect, false, 155)
        if (patchRes.isSupported) {
            return
        }
        // Copying into a new ArrayList gives the differ a fresh reference each time.
        // AsyncListDiffer ignores a resubmitted identical instance, so a caller that mutated and
        // resubmitted the same list would otherwise see no update.
        val newData = ArrayList<CommentViewInfo>()
        newData.addAll(data)
        asyncDiffUtil.submitList(newData, commitCallback)
    }

    /**
     * Counts the committed list, so the count matches what getItem returns and what the differ has
     * already notified.
     */
    override fun getItemCount(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 161)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            asyncDiffUtil.currentList.size
        }
    }

    override fun getDataList(): List<CommentViewInfo> {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 163)
        return if (proxy.isSupported) {
            proxy.result as List<CommentViewInfo>
        } else {
            asyncDiffUtil.currentList
        }
    }

    /**
     * Does the same copy-then-submit as submitList but without a commit callback; getDataList
     * shows the new rows only after the diff commits.
     */
    override fun setDataList(dataList: Collection<CommentViewInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(dataList), this, quickRedirect, false, 162).isSupported) {
            return
        }
        val data = ArrayList<CommentViewInfo>()
        data.addAll(dataList)
        asyncDiffUtil.submitList(data)
    }

    /**
     * getOrNull returns null for a position outside the committed list, for example position 5 of
     * a 5-item list, and onBindViewHolder then binds nothing.
     */
    fun getItem(position: Int): CommentViewInfo? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(position), this, quickRedirect, false, 164)
        return if (proxy.isSupported) {
            proxy.result as CommentViewInfo?
        } else {
            asyncDiffUtil.currentList.getOrNull(position)
        }
    }
    
    /**
     * Handed to every main and reply holder at bind time. As HashSets, their membership follows
     * CommentViewInfo's equals and hashCode. Nothing in this adapter clears them, so entries
     * persist across list submissions.
     */
    private val expandedComments = HashSet<CommentViewInfo>()
    private val highlightedComments = HashSet<CommentViewInfo>()

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Several type numbers share a holder: 12, 18 and 22 all create a MainCommentViewHolder, 13
     * and 15 create the empty holder, and any unlisted type falls back to the divider-line layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, quickRedirect, false, 159)
        return if (patchRes.isSupported) {
            patchRes.result as RecyclerView.ViewHolder
        } else {
            val view: View
            when(viewType) {
                24 -> {
                    // The banner view is built with the application context rather than the
                    // parent's. It gets 15dp start and end margins and a 10dp bottom margin before
                    // being wrapped with the banner layout id.
                    view = CommentBannerView(AppContext.getApplication())
                    view.updateMarginStart(15.dip2px())
                    view.updateMarginRight(15.dip2px())
                    view.updateMarginBottom(10.dip2px())
                    CommentViewHolder(parent, R.layout.comment_main_page_banner, view)
                }

                13, 15 -> {
                    CommentEmptyViewHolder(parent, R.layout.immersion_comment_view_no_comment)
                }

                12, 18, 22 -> {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.comment_main_page_main_item_opt, parent, false)
                    MainCommentViewHolder(
                        this,
                        parent,
                        itemClickListener,
                        R.layout.comment_main_page_main_item_opt,
                        view
                    )
                }

                21 -> {
                    CommentViewHolder(parent, R.layout.comment_divider_line)
                }

                // Only type 14 produces reply rows, which inflate the sub-page item layout.
                14 -> {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.comment_sub_page_sub_item_opt, parent, false)
                    ReplyCommentViewHolder(
                        this,
                        parent,
                        itemClickListener,
                        R.layout.comment_sub_page_sub_item_opt,
                        view
                    )
                }
                23 -> {
                    CommentViewHolder(parent, R.layout.comment_song_intro_title_item)
                }
                
                17 -> {
                    CommentViewHolder(parent, R.layout.reply_list_divider_item)
                }
                
                else -> {
                    CommentViewHolder(parent, R.layout.comment_divider_line)
                }
            }
        }
    }

    /**
     * Full bind: main and reply holders get the data plus both state sets, and an empty holder
     * gets just the data. A plain CommentViewHolder binds only when its layout is the banner;
     * divider and title layouts receive nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, quickRedirect, false, 156).isSupported) {
            return
        }
        val data = getItem(position)
        if (data != null) {
            // The specific holder types are tested before plain CommentViewHolder, so each takes
            // its own bind path.
            if (holder is MainCommentViewHolder) {
                holder.bind(data, immersive, expandedComments, highlightedComments)
            } else if (holder is ReplyCommentViewHolder) {
                holder.bind(data, immersive, expandedComments, highlightedComments)
            } else if (holder is CommentEmptyViewHolder) {
                holder.bind(data)
            } else if (holder is CommentViewHolder) {
                when (holder.layoutRes) {
                    R.layout.comment_main_page_banner -> {
                        val bannerView: CommentBannerView = holder.layoutView as CommentBannerView
                        bannerView.bindData(data.bannerInfo)
                    }
                }
            }
        }
    }

    /**
     * Partial bind: only the first payload is read, and only for main and reply holders, with each
     * key present in that Bundle refreshing its own part. For example, a Bundle holding just like
     * calls bindLikeState on a main holder, then bindItemView, and skips the full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position, payloads), this, quickRedirect, false, 160).isSupported) {
            return
        }
        var isPartBound = false
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            val isMainHolder = holder is MainCommentViewHolder
            val isSubHolder = holder is ReplyCommentViewHolder
            if (isMainHolder || isSubHolder) {
                val content = payloads[0] as Bundle
                content.getString("comment_id")
                val like = content.getSerializable("like")
                val subComment = content.getSerializable("sub_comment")
                val user: UserBrief? = content.getParcelable("user")
                val displayContent = content.getSerializable("display_content")
                val atUser: UserBrief? = content.getParcelable("atUser")
                content.getParcelable<UserBrief>("show_name_tags")
                val showCitedComment = content.getSerializable("show_cited_comment")
                val hilightBackground = content.getSerializable("hilight_background")

                if (like != null) { // like
                    if (isMainHolder) {
                        val mainHolder: MainCommentViewHolder = holder
                        mainHolder.bindLikeState()
                    } else if (isSubHolder) {
                        val subHolder: ReplyCommentViewHolder = holder
                        subHolder.bindLikeButton()
                    }
                }
                // Sub-comment changes apply only to main holders, and only when the value is a
                // SubCommentViewInfo.
                if (subComment != null && subComment is CommentViewInfo.SubCommentViewInfo && isMainHolder) {
                    val mainHolder: MainCommentViewHolder = holder
                    mainHolder.updateSubComments(immersive, expandedComments)
                }
                if (user != null) { // user
                    if (isMainHolder) {
                        val mainHolder: MainCommentViewHolder = holder
                        mainHolder.bindAvatar()
                    } else if (isSubHolder) {
                        val subHolder: ReplyCommentViewHolder = holder
                        subHolder.bindAvatar()
                    }
                }
                // A change to either the displayed text or the at-user rebinds both the text and
                // the cited comment.
                if (displayContent != null || atUser != null) { // content
                    if (isMainHolder) {
                        val mainHolder: MainCommentViewHolder = holder
                        mainHolder.bindText(expandedComments)
                        mainHolder.bindCitedComment(expandedComments, highlightedComments)
                    } else if (isSubHolder) {
                        val subHolder: ReplyCommentViewHolder = holder
                        subHolder.bindText(expandedComments)
                        subHolder.bindCitedComment(expandedComments, highlightedComments)
                    }
                }
                if (showCitedComment != null) { // cited
                    if (isMainHolder) {
                        val mainHolder: MainCommentViewHolder = holder
                        mainHolder.bindCitedComment(expandedComments, highlightedComments)
                    } else if (isSubHolder) {
                        val subHolder: ReplyCommentViewHolder = holder
                        subHolder.bindCitedComment(expandedComments, highlightedComments)
                    }
                }
                if (hilightBackground != null) { // background
                    if (isMainHolder) {
                        val mainHolder: MainCommentViewHolder = holder
                        mainHolder.bindContent()
                    } else if (isSubHolder) {
                        val subHolder: ReplyCommentViewHolder = holder
                        subHolder.bindContent()
                    }
                }
                // Once a Bundle has been handled for a main or reply holder, the full bind is
                // skipped. bindItemView still runs, even for a Bundle with no recognised keys.
                isPartBound = true
                if (isMainHolder) {
                    val mainHolder: MainCommentViewHolder = holder
                    mainHolder.bindItemView()
                } else if (isSubHolder) {
                    val subHolder: ReplyCommentViewHolder = holder
                    subHolder.bindItemView()
                }
            }
        }
        // Empty payloads, a non-Bundle first payload, or any other holder type fall back to the
        // full bind.
        if (!isPartBound) {
            this.onBindViewHolder(holder, position)
        }
    }

    /**
     * The row's own type field is the view type, so the position must lie inside the committed
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(position), this, quickRedirect, false, 158)
        return if (patchRes.isSupported) {
            patchRes.result as Int
        } else {
            val data = getDataList()[position]
            data.type
        }
    }

    /**
     * Callbacks handed to main and reply holders. The methods taking a ListProvider receive the
     * data source along with the position, and the child and view variants also carry an index
     * under parentPosition.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun onSubItemClick(position: Int, index: Int)
        fun onCommentClick(dataSource: ListProvider<CommentViewInfo>, position: Int)
        fun onCommentChildClick(dataSource: ListProvider<CommentViewInfo>, parentPosition: Int, index: Int)
        fun onCommentViewClick(dataSource: ListProvider<CommentViewInfo>, parentPosition: Int, index: Int, view: View)
        fun onCommentIconClick(dataSource: ListProvider<CommentViewInfo>, position: Int, view: View)
        fun onUserClick(user: UserBrief?, position: Int)
        fun onCommentLongPress(commentViewInfo: CommentViewInfo): Boolean
        fun onCommentExpandClick(dataSource: ListProvider<CommentViewInfo>, position: Int)
        fun onAtUserClick(user: UserBrief?, position: Int)
    }
}
