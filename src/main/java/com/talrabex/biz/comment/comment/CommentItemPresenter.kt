/*
 * Binds one comment row from a CommentViewInfo: header, avatar, like icon and count, body text
 * folded at five lines with an expand link, a cited reply, and a temporary background highlight.
 * Clicks go through a weakly held ItemClickListener, and positions are found by filtering the
 * adapter list down to comment entries. Like and highlight animations record their progress on the
 * item (startTime, highlightStartTime) and keep their live animator in a view tag. A recycled view
 * that rebinds mid-animation can then resume it, cancel a stale one or fall back to the static
 * state. Expanded items are kept in a set owned by the caller.
 */
package com.talrabex.biz.comment.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.SystemClock
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.comment.R
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.db.entity.currentUser
import com.talrabex.common.arch.util.TimeUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.hideView
import com.talrabex.common.util.ext.view.setVisibleOrHide
import com.talrabex.common.util.ext.view.showView
import com.ss.android.agilelogger.ALog
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet

/**
 * Holds one item and the views it is bound to. The item's likeInfo and highlightInfo are changed
 * here: they are cleared when their animations finish or are reset, so later binds see no pending
 * animation.
 */
class CommentItemPresenter(
    private val adapter: ListProvider<CommentViewInfo>,
    val context: Context,
    val item: CommentViewInfo,
    listener: CommentListAdapter.ItemClickListener
) {

    /**
     * Colour for the expand link and for the cited-reply name span.
     */
    private val transparentColor = context.resources.getColor(R.color.common_transparent_50)
    /**
     * Appended after the ellipsis when text is folded. Its length sets how many characters are
     * held back for it at the fold point.
     */
    private val expandText = context.getText(R.string.comment_content_expend_more)
    /**
     * Held weakly so the presenter does not keep the listener alive. Every notify call silently
     * does nothing once the listener has been collected.
     */
    private val listenerRef = WeakReference(listener)

    /**
     * The by-artist label is looked up as nullable, so a layout without that view is still bound
     * without error.
     */
    fun bindHeader(itemView: View, showByArtist: Boolean = item.isSongIntro) {
        val tvByArtist = itemView.findViewById<TextView?>(R.id.comment_tv_by_artist)
        val tvUserName = itemView.findViewById<TextView>(R.id.tvName)
        tvByArtist?.setVisibleOrHide(showByArtist)
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        tvUserName.text = item.user.nickname
        tvUserName.setOnClickListener { notifyUserClicked(item) }
        // timeCreated is in seconds and formatTimeAgo gets milliseconds, so 120 becomes 120000.
        tvTime.text = TimeUtils.formatTimeAgo(item.timeCreated * 1000, context)
    }

    /**
     * Compares the LikeInfo tagged on the icon (the animation this view last ran) with
     * item.likeInfo (the pending or running like change). If both are absent, the static state is
     * drawn. If only the item has one and it has not started (startTime 0), a fresh animation
     * begins. If the two differ by createTime, the old animator is cancelled and the item's change
     * is either started or dropped to the static state. Matching createTime leaves the running
     * animator alone.
     */
    fun bindLikeView(ivLike: IconFontView, tvCount: TextView, isSending: (CommentViewInfo) -> Boolean) {
        val likeInfo = ivLike.getTag(R.id.comment_item_like) as? CommentViewInfo.LikeInfo
        if (likeInfo == null && item.likeInfo == null) {
            resetLikeView(ivLike, tvCount, isSending)
            return
        }
        // 新创建的 ViewHolder item, 或者新进入屏幕
        // 由于 RecyclerView 滑动时重复回收复用机制,所以有可能进入屏幕重新进行bind的时候就位于动画结束,复原阶段,方便动画状态回复需要用到 item.startTime
        if (likeInfo == null && item.likeInfo?.startTime == 0L) {
            // animateLike stamps startTime, so a later rebind of this same change no longer counts
            // as new.
            animateLike(ivLike, tvCount, isSending)
            return
        }

        // A change that already started on another view (startTime not 0) reaches the reset
        // branch, because this view's tag is null and the createTimes differ.
        if (likeInfo?.createTime != item.likeInfo?.createTime) {
            likeInfo?.animator?.cancel()
            ivLike.setTag(R.id.comment_item_like, null)
            if (item.likeInfo?.startTime == 0L) {
                animateLike(ivLike, tvCount, isSending)
            } else {
                resetLikeView(ivLike, tvCount, isSending)
            }
        }
    }

    /**
     * Cancels and untags any animator, then clears item.likeInfo so the next bind takes the
     * both-absent path. The icon follows userDigged. While a send is in flight, only the icon is
     * set and the count colour is left as it is.
     */
    private fun resetLikeView(ivLike: IconFontView, tvCount: TextView, isSending: (CommentViewInfo) -> Boolean) {
        (ivLike.getTag(R.id.comment_item_like) as? CommentViewInfo.LikeInfo)?.animator?.cancel()
        ivLike.setTag(R.id.comment_item_like, null)
        item.likeInfo = null
        when {
            isSending(item) -> {
                ivLike.text = context.resources.getText(R.string.iconfont_comment_like)
                ivLike.setTextColor(Color.parseColor("#80FFFFFF"))
            }
            item.userDigged -> {
                ivLike.text = context.resources.getText(R.string.iconfont_comment_liked)
                ivLike.setTextColor(Color.parseColor("#80FFFFFF"))
                tvCount.setTextColor(Color.parseColor("#80FFFFFF"))
            }
            else -> {
                ivLike.text = context.resources.getText(R.string.iconfont_comment_like)
                ivLike.setTextColor(Color.parseColor("#80FFFFFF"))
                tvCount.setTextColor(Color.parseColor("#80FFFFFF"))
            }
        }
        // INVISIBLE rather than gone keeps the count's layout space when it is zero.
        tvCount.setVisibleOrHide(item.countDigged != 0L, View.INVISIBLE)
        tvCount.text = formatCount(item.countDigged)
    }

    /**
     * Records startTime with the nanosecond elapsed clock. If the counts are equal there is
     * nothing to animate, and the static state is drawn instead. The direction comes from the
     * count change: a rise means liked, anything else means unliked.
     */
    private fun animateLike(ivLike: IconFontView, tvCount: TextView, isSending: (CommentViewInfo) -> Boolean) {
        val likeInfo = item.likeInfo ?: return
        val startTime = SystemClock.elapsedRealtimeNanos()
        item.likeInfo?.startTime = startTime
        if (likeInfo.newCount == likeInfo.oldCount) {
            resetLikeView(ivLike, tvCount, isSending)
            return
        }
        val toLiked = likeInfo.newCount > likeInfo.oldCount
        val fromText: Int
        val toText: Int
        val toSameColor: Int
        val fromSameColor: Int
        if (toLiked) {
            fromText = R.string.iconfont_comment_like
            toText = R.string.iconfont_comment_liked
            toSameColor = Color.parseColor("#80FFFFFF")
            fromSameColor = Color.parseColor("#80FFFFFF")
        } else {
            fromText = R.string.iconfont_comment_liked
            toText = R.string.iconfont_comment_like
            toSameColor = Color.parseColor("#80FFFFFF")
            fromSameColor = Color.parseColor("#80FFFFFF")
        }
        if (toLiked) {
            // Liking runs the scale 1 → 0.7 → 1.1 → 1 over 412 ms. For the first 90 ms of play
            // time, the old icon and count stay visible; after that the new icon, colour and count
            // are shown.
            val animator = ValueAnimator.ofFloat(1f, 0.7f, 1.1f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 412
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                if (it.currentPlayTime <= 90) {
                    ivLike.setTextColor(fromSameColor)
                    ivLike.setText(fromText)
                    tvCount.setVisibleOrHide(likeInfo.oldCount != 0L, View.INVISIBLE)
                    tvCount.text = formatCount(likeInfo.oldCount)
                } else {
                    ivLike.setTextColor(toSameColor)
                    ivLike.setText(toText)
                    tvCount.setTextColor(toSameColor)
                    tvCount.setVisibleOrHide(likeInfo.newCount != 0L, View.INVISIBLE)
                    tvCount.text = formatCount(likeInfo.newCount)
                }
                ivLike.scaleX = value
                ivLike.scaleY = value
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    ivLike.setTextColor(fromSameColor)
                    ivLike.setText(fromText)
                }

                override fun onAnimationEnd(animation: Animator) {
                    ivLike.setTextColor(toSameColor)
                    ivLike.setText(toText)
                    ivLike.scaleX = 1f
                    ivLike.scaleY = 1f
                    // Only clears item.likeInfo if it still belongs to this run. A newer change
                    // started later has a different startTime and must survive this end callback.
                    if (item.likeInfo?.startTime == startTime) {
                        item.likeInfo = null
                    }
                }
            })
            animator.start()
            likeInfo.animator = animator
        } else {
            // Unliking switches icon and count at start, then runs the scale 0.7 → 1.1 → 1 over
            // 332 ms.
            val animator = ValueAnimator.ofFloat(0.7f, 1.1f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 332
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                ivLike.scaleX = value
                ivLike.scaleY = value
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    ivLike.setTextColor(toSameColor)
                    ivLike.setText(toText)
                    tvCount.setTextColor(toSameColor)
                    tvCount.setVisibleOrHide(likeInfo.newCount != 0L, View.INVISIBLE)
                    tvCount.text = formatCount(likeInfo.newCount)
                }

                override fun onAnimationEnd(animation: Animator) {
                    ivLike.scaleX = 1f
                    ivLike.scaleY = 1f
                    if (item.likeInfo?.startTime == startTime) {
                        item.likeInfo = null
                    }
                }
            })
            animator.start()
            likeInfo.animator = animator
        }
        // Tags the icon so the next bindLikeView can compare createTime and cancel this animator.
        ivLike.setTag(R.id.comment_item_like, likeInfo)
    }

    /**
     * If the comment's author is the logged-in user, the current user's mediumAvatarUrl is written
     * into the item's user before rendering. This changes the shared item, not just the view.
     */
    internal fun bindAvatar(avatar: DecoratedAvatarView) {
        val user = item.user
        val curUser = currentUser
        if (curUser != null && user.id == curUser.id) {
            user.thumbAvatarUrl = curUser.mediumAvatarUrl
            avatar.setUserAvatarAndAccessory(user)
            avatar.setUserLabelType(user)
        } else {
            avatar.setUserAvatarAndAccessory(user)
            avatar.setUserLabelType(user)
        }
        avatar.setOnClickListener { notifyUserClicked(item) }
    }

    /**
     * positionOf counts only comment entries, so the listener gets a comment index, or -1 if the
     * item is no longer in the list.
     */
    private fun notifyUserClicked(item: CommentViewInfo) {
        val position = positionOf(item)
        listenerRef.get()?.onUserClick(item.user, position)
    }

    private fun notifyClicked(position: Int) {
        listenerRef.get()?.onItemClick(position)
    }

    /**
     * Reports the given item's user through onAtUserClick. bindCitedComment passes the cited reply
     * here, so its author is reported.
     */
    private fun notifyUserAction(item: CommentViewInfo) {
        val position = positionOf(item)
        listenerRef.get()?.onAtUserClick(item.user, position)
    }

    /**
     * Measures the content with a StaticLayout before the view is laid out, so folding is decided
     * during bind. The item is stored as the view's tag because the span click handlers ignore
     * clicks whose widget tag is not a CommentViewInfo.
     */
    fun bindText(
        container: View,
        textView: TextView,
        expendSet: HashSet<CommentViewInfo>,
        maxRenderWidth: Float,
        listener: CommentListAdapter.ItemClickListener,
        inTop: Boolean = false
    ) {
        textView.setTag(item)
        val maxLines = 5
        val textLayout = createLayout(textView, maxRenderWidth, item.displayContent)

        // For example, content that measures 3 lines, or any expanded item, is shown whole.
        // Content of 7 lines not in expendSet is cut after line five and gets the expand link.
        if (textLayout.lineCount <= maxLines || expendSet.contains(item)) {
            textView.text = buildContentSpanInternal(
                container,
                textView,
                inTop
            )
            return
        }

        val builder = buildContentSpanInternal(
            container,
            textView,
            inTop
        )
        // Works on the builder in place; the returned reference is not needed.
        truncateWithExpand(builder, textLayout)
        applyExpandClick(container, builder, expandText, expendSet, textView, inTop)
    }

    /**
     * Sets the full content first, then uses the real layout on the first pre-draw to fold it.
     * This avoids measuring with an assumed width.
     */
    fun bindExpandText(
        container: View,
        textView: TextView,
        expendSet: HashSet<CommentViewInfo>,
        listener: CommentListAdapter.ItemClickListener,
        inTop: Boolean = false
    ) {
        textView.setTag(item)
        textView.text = buildContentSpanInternal(
            container,
            textView,
            inTop
        )

        if (expendSet.contains(item)) {
            // An expanded item has its height cap lifted so the whole text can show.
            textView.maxHeight = Int.MAX_VALUE
        }
        textView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {

                    // Returning true after removing the listener lets this frame draw the full
                    // text unchanged.
                    val maxLines = 5
                    // 如果文字不超过5行，或者已经展开过，这时候直接展示全部
                    if (textView.lineCount <= maxLines || expendSet.contains(item)) {
                        textView.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                    val spannableText = if (textView.text is SpannableString) {
                        SpannableStringBuilder(textView.text)
                    } else {
                        SpannableStringBuilder(textView.text)
                    }
                    val spannableTextArrays = ArrayList<SpannableStringBuilder>()
                    // Copies out up to five measured lines, keeping only those whose start and end
                    // offsets both lie inside the text.
                    for (line in 0 until maxLines) {
                        val lineStart = textView.layout?.getLineStart(line) ?: 0
                        val lineEnd = textView.layout?.getLineEnd(line) ?: 0
                        if (lineStart >= 0 && lineEnd >= 0 && lineStart < spannableText.length && lineEnd < spannableText.length) {
                            spannableTextArrays.add(
                                spannableText.subSequence(
                                    lineStart,
                                    lineEnd
                                ) as SpannableStringBuilder
                            )
                        }
                    }
                    val newSpannableText = SpannableStringBuilder()
                    spannableTextArrays.forEachIndexed { index, builder ->
                        // 非最后一行，这里需要额外加一个换行符
                        var afterReplace = builder
                        // Adds a newline between collected lines that do not already end with one,
                        // so each keeps its own line when joined.
                        if (index != spannableTextArrays.size - 1 && !builder.endsWith("\n")) {
                            afterReplace = afterReplace.append("\n")
                        }
                        newSpannableText.append(afterReplace)
                    }
                    textView.text = newSpannableText

                    // 获取第五行的最后一个字符的索引 并且为展开留出空间
                    val endIndex = textView.layout?.getLineEnd(maxLines - 1)?.minus(expandText.length + 2)?.minus(1) ?: 0
                    // With a non-positive cut index, no expand link is added and the rebuilt lines
                    // stay as set above. For example, a fifth line ending at 120 with a
                    // 4-character expand text gives 120 − 6 − 1 = 113.
                    if (endIndex > 0) {
                        val builder = newSpannableText.subSequence(0, endIndex).run {
                            this as SpannableStringBuilder
                        }.append("… ").append(
                            expandText
                        )
                        applyExpandClick(container, builder, expandText, expendSet, textView, inTop)
                    }

                    textView.viewTreeObserver.removeOnPreDrawListener(this)
                    // Returning false skips drawing this frame, so the folded text is what appears
                    // first.
                    return false
                }
            }
        )
    }

    /**
     * The wrap width is the screen width minus dip2px(maxRenderWidth), so callers pass the dp
     * taken by everything beside the text. The text view's own paint is used, so the font metrics
     * match what will be drawn. Line spacing is 1.0 with no extra, and font padding is off.
     */
    private fun createLayout(
        textView: TextView,
        maxRenderWidth: Float,
        displayContent: CharSequence
    ): StaticLayout {
        val textPaint: TextPaint = textView.paint
        // 用StaticLayout提前计算文本的行数
        val staticLayout = StaticLayout(
            displayContent,
            textPaint,
            ScreenUtil.screenWidth - dip2px(maxRenderWidth),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0f,
            false
        )
        return staticLayout
    }

    /**
     * Expects the builder to end with expendText. It makes that tail clickable in transparentColor
     * with no underline, sets the tail to 15 dp, and puts the builder into the text view.
     */
    private fun applyExpandClick(
        container: View,
        builder: SpannableStringBuilder,
        expendText: CharSequence,
        expendSet: HashSet<CommentViewInfo>,
        textView: TextView,
        inTop: Boolean
    ) {
        val start = builder.length - expendText.length
        builder.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = transparentColor
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    (widget.getTag() as? CommentViewInfo) ?: return
                    // Stamps the click time on the container under a numeric tag key read
                    // elsewhere.
                    container.setTag(50331648, System.currentTimeMillis())
                    (widget as? TextView)?.apply {
                        maxLines = Int.MAX_VALUE
                        maxHeight = Int.MAX_VALUE
                        text = buildContentSpanInternal(
                            container,
                            textView,
                            inTop
                        )
                    }
                    // Remembering the item makes later bindText or bindExpandText calls show it in
                    // full instead of folding again.
                    expendSet.add(item)
                }
            },
            start,
            start + expendText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(dip2px(15)),
            builder.length - expandText.length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
    }

    private fun truncateWithExpand(
        builder: SpannableStringBuilder,
        layout: StaticLayout
    ): SpannableStringBuilder {
        val end = layout.getLineEnd(4) - (expandText.length + 2)
        val prefixLength = builder.length - item.displayContent.length
        return builder.delete(
            prefixLength + (if (end >= item.displayContent.length) item.displayContent.length else if (end < 0) 0 else end),
            builder.length
        ).append("… ").append(expandText)
    }

    /**
     * Hides the cited container when there is no reply being answered. Otherwise it shows the
     * reply text prefixed with a space and folds it at five lines with an ellipsis only.
     */
    fun bindCitedComment(
        position: Int,
        citedTextView: TextView,
        citedContainer: View,
        expendSet: HashSet<CommentViewInfo>,
        maxRenderWidth: Float
    ) {
        citedTextView.setTag(item)
        val citedItem = item.replyToWhichSubComment
        if (citedItem == null) {
            citedContainer.hideView()
            return
        }
        // 防误触
        citedTextView.setOnClickListener {
            // A span tap also reaches this view listener. The span writes
            // lastClickCitedNameSpanTimestamp, so an item click within 100 ms of it is ignored.
            if ((System.currentTimeMillis() - item.lastClickCitedNameSpanTimestamp) > 100) {
                notifyClicked(position)
            }
        }

        // build content text
        val content = " " + citedItem.displayContent
        // The clickable span below resolves the cited reply from the widget's tag, set to the item
        // above, not from the item captured here.
        val builder = SpannableStringBuilder(content)

        // span
        val colorClick = transparentColor
        builder.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = colorClick
                    ds.isUnderlineText = false
                    ds.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                override fun onClick(widget: View) {
                    val viewInfo = widget.tag as? CommentViewInfo ?: return
                    val cited = viewInfo.replyToWhichSubComment ?: return
                    item.lastClickCitedNameSpanTimestamp = System.currentTimeMillis()
                    notifyUserAction(cited)
                }
            }, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 折叠超过5行的文字
        val maxDisplayLine = 5
        // Measures the whole builder, including the leading space, so no prefix offset is needed
        // when cutting.
        val citedTextLayout = createLayout(citedTextView, maxRenderWidth, builder)
        if (citedTextLayout.lineCount <= maxDisplayLine || expendSet.contains(item)) {
            citedTextView.text = builder
        } else {
            truncateWithEllipsis(builder, citedTextLayout)
            citedTextView.text = builder
        }

        // Without LinkMovementMethod, ClickableSpan taps are not delivered to the span.
        citedTextView.movementMethod = LinkMovementMethod.getInstance()
        citedContainer.showView()
    }

    /**
     * Cuts at the end of line five minus 2, which leaves room for the appended "… ", and clamps
     * the cut to the builder length.
     */
    private fun truncateWithEllipsis(
        builder: SpannableStringBuilder,
        layout: StaticLayout
    ): SpannableStringBuilder {
        val end = layout.getLineEnd(4) - 2
        return builder.delete(
            if (end >= builder.length) builder.length else end,
            builder.length
        ).append("… ")
    }

    /**
     * Zero or negative counts give an empty string, which the callers pair with hiding the count.
     * Counts 1–999 are shown plainly. Counts 1000–9949 are shown in thousands, for example 1234 →
     * "1.2 k". Anything larger is shown in units of ten thousand, for example 25000 → "2.5 w".
     * String.format uses the default locale, so the decimal separator can vary.
     */
    private fun formatCount(count: Long): String {
        val dValue = count.toDouble()
        if (dValue <= 0) return ""
        if (dValue < 1000) return count.toString()
        val (value, unit) = if (dValue in 1000.0..9949.0) {
            Pair(dValue / 1000.0, "k")
        } else {
            Pair(dValue / 10000.0, "w")
        }
        return String.format("%.1f", value) + " $unit"
    }

    /**
     * Filters and scans the whole list on every call. Entries that are not comments are skipped,
     * so the index can differ from the adapter position.
     */
    private fun positionOf(info: CommentViewInfo): Int =
        adapter.get().filter { it.isComment }.indexOf(info)

    private fun buildContentSpanInternal(container: View, textView: TextView, inTop: Boolean): SpannableStringBuilder {
        val builder: SpannableStringBuilder
        // A null atUser or null id gives null here, which is not false, so both fall to the plain
        // branch.
        if (inTop && item.atUser?.id?.isNullOrEmpty() == false) {
            val prefix = "@${item.atUser?.nickname} "
            builder = SpannableStringBuilder(prefix)
            val start = 0
            val end = prefix.length

            val colorClick = getColor2(R.color.common_transparent_80)
            builder.setSpan(
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = colorClick
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        if ((widget.getTag() as? CommentViewInfo) == null) return
                        // A Boolean true stored on the text view under this key suppresses the
                        // at-user click.
                        if (textView.getTag(33554432) == true) {
                            return
                        }
                        container.setTag(67108864, System.currentTimeMillis())
                        val position = positionOf(item)
                        // Reports item.user, the comment's author, together with its comment
                        // index.
                        listenerRef.get()?.onAtUserClick(item.user, position)
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The movement method is set only on this branch, where the prefix span needs taps
            // delivered.
            textView.movementMethod = LinkMovementMethod.getInstance()
            val contentSpan = ForegroundColorSpan(getColor2(R.color.common_transparent_80))
            val builderLength = builder.length
            builder.append(item.displayContent)
            builder.setSpan(
                contentSpan,
                builderLength,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else {
            builder = SpannableStringBuilder()
            val contentSpan = ForegroundColorSpan(getColor2(R.color.common_transparent_80))
            val builderLength = builder.length
            builder.append(item.displayContent)
            builder.setSpan(
                contentSpan,
                builderLength,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    /**
     * Click handler bound to a holder. adapterPosition −1 means the holder has no current
     * position, for example while detached, and such clicks are dropped. It passes the raw adapter
     * position, not the comment-only index.
     */
    inner class ItemClick(private val holder: RecyclerView.ViewHolder) : (View) -> Unit {
        override fun invoke(p1: View) {
            if (holder.adapterPosition == -1) return
            listenerRef.get()?.onCommentClick(adapter, holder.adapterPosition)
        }
    }

    /**
     * Click handler for a child row inside a parent row. Only the child's position is checked for
     * −1. The parent's list and position are forwarded as they are.
     */
    inner class ParentItemClick(private val selfHolder: RecyclerView.ViewHolder, private val parentHolder: RecyclerView.ViewHolder, private val parentDataOpt: ListProvider<CommentViewInfo>) : (View) -> Unit {
        override fun invoke(p1: View) {
            if (selfHolder.adapterPosition == -1) return
            listenerRef.get()?.onCommentChildClick(parentDataOpt, parentHolder.adapterPosition, selfHolder.adapterPosition)
        }
    }

    /**
     * If the view has no tag and the item's highlight has not started, the highlight is stamped
     * and run in full. If a tag exists, or the item has no started highlight: a mismatched tag is
     * torn down and the method re-runs with the tag cleared, and a matching tag is left running.
     * Otherwise the item started on another view, and the highlight is resumed from the elapsed
     * time.
     */
    fun applyHighlight(containerView: ViewGroup) {
        val tag = containerView.getTag(R.id.comment_item_hilight)
        val oldInfo = tag as? CommentViewInfo.HighlightInfo
        if (oldInfo != null || item.highlightInfo != null) {
            if (oldInfo == null && item.highlightInfo != null) {
                val newDataInHighlightTime = item.highlightInfo?.highlightStartTime == 0L
                if (newDataInHighlightTime) {
                    item.highlightInfo?.highlightStartTime = System.currentTimeMillis()
                    startHighlightAnimation(containerView, highlightDuration, fadeOutDuration)
                    logVerbose("ShowCommentUtil",  "highlight new createitem")
                    return
                }
            }
            if (oldInfo != null || item.highlightInfo == null || item.highlightInfo?.highlightStartTime == 0L) {
                if (oldInfo == null || item.highlightInfo == null || tag.createTime != item.highlightInfo?.createTime) {
                    logVerbose("ShowCommentUtil",  "item and highlight info not match")
                    oldInfo?.animHandler?.removeCallbacksAndMessages(null)
                    (tag as? CommentViewInfo.HighlightInfo)?.animator?.cancel()
                    containerView.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                    containerView.setTag(R.id.comment_item_hilight, null)
                    // The recursion ends because the tag is now null; the second pass either
                    // starts, resumes or does nothing.
                    applyHighlight(containerView)
                    return
                }
                return
            }
            val nowTime = System.currentTimeMillis()
            val spendTime = nowTime - (item.highlightInfo?.highlightStartTime ?: 0)
            // 刚好滑动回来的时候在高亮时间段
            if (spendTime in 0 until highlightDuration) {
                // With the defaults 1500 and 300, elapsed 600 ms waits 900 ms more, then fades for
                // 300 ms.
                logVerbose("ShowCommentUtil",  "bind highlight item highlightDuration")
                startHighlightAnimation(containerView, highlightDuration - spendTime, fadeOutDuration)
                return
            }
            // 刚好滑动回来的时候在动画时间段
            if (spendTime in 0 until highlightDuration + fadeOutDuration) {
                // Elapsed 1600 ms fades at once over the remaining 200 ms. Elapsed 1800 ms or more
                // draws nothing.
                logVerbose("ShowCommentUtil", "bind highlight item highlightAnimDuration")
                startHighlightAnimation(containerView, 0, highlightDuration + fadeOutDuration - spendTime)
            }
        }
    }

    /**
     * The start colour is applied at once. The fade is posted after startDelay on a Handler for
     * the calling thread's looper.
     */
    private fun startHighlightAnimation(c: View, startDelay: Long, animDuration: Long) {
        c.setBackgroundColor(Color.parseColor("#0DFFFFFF"))
        val animator = ObjectAnimator.ofInt(c, "backgroundColor", 0x0DFFFFFF, 0xffffff)
        animator.setEvaluator(ArgbEvaluator())
        animator.duration = animDuration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Clearing the item's info and the tag on end makes later binds skip this
                // highlight.
                item.highlightInfo = null
                c.setTag(R.id.comment_item_hilight, null)
                logVerbose("ShowCommentUtil", "anim end")
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        val handler = Handler()
        handler.postDelayed({
            animator.start()
        }, startDelay)
        // Storing the handler and animator lets applyHighlight remove the pending start and cancel
        // the fade on a mismatch.
        item.highlightInfo?.animHandler = handler
        item.highlightInfo?.animator = animator
        c.setTag(R.id.comment_item_hilight, item.highlightInfo)
    }

    // 仅在日志级别允许 VERBOSE 时输出
    private fun logVerbose(tag: String, message: String) {
        val logger = LazyLogger
        if (logger.getLogLevel() <= LazyLogger.LogLevel.VERBOSE) {
            if (!logger.isInitialized()) {
                logger.initialize()
            }
            ALog.v(logger.formatTag(tag), message)
        }
    }

    /**
     * Read on every access, so it follows the item's current highlightInfo and falls back to 1500
     * ms when there is none.
     */
    private val highlightDuration: Long
        get() = item.highlightInfo?.highlightDuration ?: 1500L

    /**
     * Falls back to 300 ms when the item carries no highlight info.
     */
    private val fadeOutDuration: Long
        get() = item.highlightInfo?.fadeOutDuration ?: 300L


}
