/*
 * A list row holder that renders one reply comment. It finds its child views once and wires
 * long-click, click and debounced like-area listeners in init. Binding hands each view to a
 * freshly built CommentItemPresenter for the comment. The helper bind methods look the comment up
 * by adapterPosition in the adapter's current list, while bind also works from the item passed to
 * it. Text rendering switches between expandable and width-capped modes according to
 * CommentOptions.resolveValue().
 */
package com.talrabex.biz.comment.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.comment.comment.options.CommentOptions
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.view.setDebounceClickListener
import kotlinx.android.extensions.LayoutContainer

class ReplyCommentViewHolder constructor(
    private val parentDataList: CommentListAdapter,
    parent: ViewGroup,
    private val mCommentActionListener: CommentListAdapter.ItemClickListener,
    layoutRes: Int = 0,
    view: View? = null,
    override val containerView: View = inflateItemView(parent, layoutRes, view)
) : CommentViewHolder(parent, layoutRes, containerView), LayoutContainer {

  companion object CommentViewHolderCompanion {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Reuses itemView when the caller supplies one. Otherwise it inflates layoutRes with parent as
     * the layout parent but without attaching it, leaving attachment to the list.
     */
    fun inflateItemView(parent: ViewGroup, layoutRes: Int, itemView: View?): View {
      val proxy = PatchProxy.proxy(arrayOf(parent, layoutRes, itemView), this, changeQuickRedirect, false, 223)
      if (proxy.isSupported) {
        return proxy.result as View
      }
      return itemView ?: LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
  }

  /**
   * Child views are looked up once at construction and used without null checks, so each of these
   * ids must exist in the inflated layout.
   */
  private val tvContent = itemView.findViewById<TextView>(R.id.tvContent)

  private val ivDecoratedAvatarView = itemView.findViewById<DecoratedAvatarView>(R.id.ivUser)

  private val contentItemContainer = itemView.findViewById<ViewGroup>(R.id.commentItemContainer)

  private val ivLike = itemView.findViewById<IconFontView>(R.id.ivLike)

  private val tvLikeCount = itemView.findViewById<TextView>(R.id.tvCountLike)

  private val llLikeArea = itemView.findViewById<ViewGroup>(R.id.llLikeClickArea)

  private val tvCitedComment = itemView.findViewById<TextView>(R.id.tvCitedComment)

  private val tvCitedCommentFrameLayout = itemView.findViewById<View>(R.id.citedCommentFrameLayout)

  private val impressionLayout = itemView.findViewById<ImpressionFrameLayout>(R.id.comment_impression)

  init {
    // A long press forwards the adapter and the current position to onCommentIconClick and
    // consumes the event by returning true.
    itemView.setOnLongClickListener {
      val proxy = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 220)
      if (proxy.isSupported) {
        return@setOnLongClickListener proxy.result as Boolean
      }
      mCommentActionListener.onCommentIconClick(parentDataList, adapterPosition, it)
      true
    }
    // A plain tap does nothing beyond the impression check.
    itemView.setOnClickListener {
      val proxy = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 221)
      if (proxy.isSupported) {
        return@setOnClickListener
      }
      checkAndReportImpression()
    }
    // Taps on the like area are debounced at 500 ms and forwarded to onCommentClick together with
    // the row position.
    llLikeArea.setDebounceClickListener(500) {
      val proxy = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 222)
      if (proxy.isSupported) {
        return@setDebounceClickListener
      }
      // -1 is RecyclerView.NO_POSITION
      if (adapterPosition == -1) return@setDebounceClickListener
      mCommentActionListener.onCommentClick(parentDataList, adapterPosition)
    }
  }

  /**
   * 检索是否满足曝光上报的条件，满足的话进行上报
   */
  private fun checkAndReportImpression() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 234)
    if (proxy.isSupported){
      return
    }
    // Enter and exit timestamps come from two view tags; a missing tag, or one that is not a Long,
    // counts as 0.
    val enterTime = itemView.getTag(50331648) as? Long ?: 0L
    val exitTime = itemView.getTag(67108864) as? Long ?: 0L
    val currentTime = System.currentTimeMillis()
    val EXPOSURE_TIME_THRESHOLD = 100L
    // Reports only when more than 100 ms have passed since both timestamps. For example, with now
    // at 1000 and enter at 950 the gap is 50, so nothing is reported. With enter at 800 and exit
    // at 850 the gaps are 200 and 150, so it reports. If both tags are missing, both gaps equal
    // the current time and the tap reports.
    if (currentTime - enterTime > EXPOSURE_TIME_THRESHOLD && currentTime - exitTime > EXPOSURE_TIME_THRESHOLD) {
      mCommentActionListener.onItemClick(adapterPosition)
    }
  }

  /**
   * Binds the like icon and count through a new presenter, passing onCommentLongPress as the
   * callback. Like the other helpers, it does nothing when the position has no item.
   */
  fun bindLikeButton() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 230)
    if (proxy.isSupported) return
    getCurrentInfo()?.let {
      CommentItemPresenter(parentDataList, parent.context, it, mCommentActionListener)
        .bindLikeView(ivLike, tvLikeCount, mCommentActionListener::onCommentLongPress)
    }
  }

  /**
   * Delegates avatar rendering for the row's current comment to the presenter.
   */
  fun bindAvatar() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 231)
    if (proxy.isSupported){
      return
    }
    getCurrentInfo()?.let {
      CommentItemPresenter(parentDataList, parent.context, it, mCommentActionListener)
        .bindAvatar(ivDecoratedAvatarView)
    }
  }

  /**
   * Applies the presenter's highlight to the whole item container.
   */
  fun bindContent() {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 228)
    if (proxy.isSupported){
      return
    }
    getCurrentInfo()?.let {
      CommentItemPresenter(parentDataList, parent.context, it, mCommentActionListener)
        .applyHighlight(contentItemContainer)
    }
  }

  /**
   * Lets the presenter bind the header parts found inside itemView.
   */
  fun bindItemView(){
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 237)
    if (proxy.isSupported){
      return
    }
    getCurrentInfo()?.let {
      CommentItemPresenter(parentDataList, parent.context, it, mCommentActionListener)
        .bindHeader(itemView)
    }
  }

  /**
   * Uses expandable text when CommentOptions.resolveValue() is true; otherwise it uses plain text
   * capped at a maxRenderWidth of 84f. The unexpendedCommentSet comes from the caller and is
   * handed through to the presenter.
   */
  fun bindText(unexpendedCommentSet: HashSet<CommentViewInfo>) {
    val proxy = PatchProxy.proxy(arrayOf(unexpendedCommentSet), this, changeQuickRedirect, false, 233)
    if (proxy.isSupported){
      return
    }
    getCurrentInfo()?.let { comment ->
      val commentBinder = CommentItemPresenter(parentDataList, parent.context, comment, mCommentActionListener)

      if (CommentOptions.resolveValue()) {
        commentBinder.bindExpandText(itemView, tvContent, unexpendedCommentSet, mCommentActionListener)
      } else {
        commentBinder.bindText(itemView, tvContent, unexpendedCommentSet, maxRenderWidth = 84f, mCommentActionListener)
      }
    }
  }

  fun bindCitedComment(unexpendedCommentSet: HashSet<CommentViewInfo>, expandedCitedSet: HashSet<CommentViewInfo>) {
    val proxy = PatchProxy.proxy(arrayOf(unexpendedCommentSet, expandedCitedSet), this, changeQuickRedirect, false, 236)
    if (proxy.isSupported){
      return
    }
    getCurrentInfo()?.let { comment ->
      val commentBinder = CommentItemPresenter(parentDataList, parent.context, comment, mCommentActionListener)
      // The cited comment gets a 91f width cap, wider than the 84f used for the reply text, and
      // expandedCitedSet decides its expanded state inside the presenter.
      commentBinder.bindCitedComment(adapterPosition, tvCitedComment, tvCitedCommentFrameLayout, expandedCitedSet, maxRenderWidth = 91f)
    }
  }

  /**
   * Returns null when adapterPosition is -1 or past the end of the current list, which turns every
   * helper bind into a no-op for a detached or stale row.
   */
  private fun getCurrentInfo(): CommentViewInfo? {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 238)
    if (proxy.isSupported){
      return proxy.result as CommentViewInfo?
    }
    return parentDataList.getCurrentList().getOrNull(adapterPosition)
  }

  /**
   * First runs the position-based helpers, then binds the same views again through one presenter
   * built from item. This second pass also passes showLastReplyIcon to the text renderer.
   */
  fun bind(
    item: CommentViewInfo,
    isPrimary: Boolean,
    unexpendedCommentSet: HashSet<CommentViewInfo>,
    expandedCitedSet: HashSet<CommentViewInfo>
  ) {
    val proxy = PatchProxy.proxy(arrayOf(item, isPrimary, unexpendedCommentSet, expandedCitedSet), this, changeQuickRedirect, false, 239)
    if (proxy.isSupported){
      return
    }
    bindContent()
    bindAvatar()
    bindLikeButton()
    bindItemView()
    bindText(unexpendedCommentSet)
    bindCitedComment(unexpendedCommentSet, expandedCitedSet)
    CommentItemPresenter(parentDataList, parent.context, item, mCommentActionListener)
      .apply {
        applyHighlight(contentItemContainer)
        bindAvatar(ivDecoratedAvatarView)
        bindLikeView(ivLike, tvLikeCount, mCommentActionListener::onCommentLongPress)
        bindHeader(itemView)

        // True when the item replies to a specific sub-comment; the flag goes to whichever text
        // renderer is chosen below.
        val showLastReplyIcon = item.replyToWhichSubComment != null

        if (CommentOptions.resolveValue()) {
          bindExpandText(itemView, tvContent, unexpendedCommentSet, mCommentActionListener, showLastReplyIcon)
        } else {
          bindText(itemView, tvContent, unexpendedCommentSet, maxRenderWidth = 84f, mCommentActionListener, showLastReplyIcon)
        }

        // Passes the live adapterPosition rather than anything taken from item, with the same 91f
        // width cap as the helper.
        bindCitedComment(adapterPosition, tvCitedComment, tvCitedCommentFrameLayout, expandedCitedSet, maxRenderWidth = 91f)
      }
  }
}
