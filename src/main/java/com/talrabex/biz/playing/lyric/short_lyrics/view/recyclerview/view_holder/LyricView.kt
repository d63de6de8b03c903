/*
 * Shows one sentence of lyrics plus an optional second line, and turns raw touches into click and
 * long-click callbacks. Construction inflates the layout and wires both listeners. bind then
 * applies a SentenceLyricViewData's alpha, height, scale, text and theme. The two listeners share
 * isLongPressed, downX and downY, so a long press suppresses the click on the ACTION_UP that
 * follows it, and a fully transparent view answers neither.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.model.SentenceLyricViewData
import com.talrabex.common.util.context.ContextUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show
import kotlin.math.abs

class LyricView : FrameLayout, LyricBindable {

    /**
     * The child views are null until initView inflates the layout, and they stay null if
     * PatchProxy skips that step, hence the null-safe calls below.
     */
    private var lyricsLayout: LinearLayout? = null
    private var lyricTextView: TextView? = null
    private var transTextView: TextView? = null
    private var lyricData: SentenceLyricViewData? = null
    private var listener: LyricViewListener? = null

    /**
     * Set by a long click and cleared by the next ACTION_UP, so that release is not also reported
     * as a click.
     */
    private var isLongPressed: Boolean = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Read once per view; a release that lands farther than this from the press on either axis is
     * not a click.
     */
    private val touchSlop = ViewConfiguration.get(ContextUtil.context).scaledTouchSlop

    interface LyricViewListener {
        fun onClick(e: MotionEvent)
        fun onLongClick(position: Int)

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context), this, changeQuickRedirect, false, 8210
            ).isSupported
        ) {
            return
        }

        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(
            PlayingResources.layout.playing_short_lyric_view,
            this,
            true
        )
        lyricsLayout =
            findViewById(PlayingResources.id.playing_ll_short_lyric)
        lyricTextView =
            findViewById(PlayingResources.id.playing_short_lyric_text_view)
        transTextView =
            findViewById(PlayingResources.id.playing_tv_short_lyric_trans)

        setOnTouchListener { view, event ->
            val result = PatchProxy.proxy(
                arrayOf(view, event), this, changeQuickRedirect, false, 8204
            )
            if (result.isSupported) {
                return@setOnTouchListener result.result as Boolean
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // 长按时不触发action up逻辑
                    if (isLongPressed) {
                        isLongPressed = false
                        return@setOnTouchListener false
                    }
                    // 当前是隐藏状态不响应点击
                    if (alpha == 0f) {
                        return@setOnTouchListener false
                    }
                    // 点击时判断位移距离，当且仅当不超过touchSlop时触发click
                    if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                        // For example, with a touchSlop of 8 px, a press at (100, 50) and a
                        // release at (105, 56) move 5 and 6, so onClick fires; a release at (110,
                        // 50) moves 10 and does not.
                        return@setOnTouchListener false
                    } else {
                        listener?.onClick(event)
                    }
                }
            }
            // Returning false lets the view's own onTouchEvent still run, and that is what detects
            // the long press and fires the long-click listener below.
            false
        }

        setOnLongClickListener {
            val result = PatchProxy.proxy(
                arrayOf(it), this, changeQuickRedirect, false, 8205
            )
            if (result.isSupported) {
                return@setOnLongClickListener result.result as Boolean
            }

            // 当前是隐藏状态不响应长按
            if (alpha == 0f) {
                // Returning true consumes the long press without setting isLongPressed, so the
                // following ACTION_UP reaches the alpha check and is ignored there as well.
                return@setOnLongClickListener true
            }
            isLongPressed = true
            // No long-click callback fires when no sentence has been bound yet or its index is
            // null.
            val index = lyricData?.indexInRecyclerView
            if (index != null) {
                listener?.onLongClick(index)
            }
            true
        }
    }

    fun setListener(listener: LyricViewListener?) {
        this.listener = listener
    }

    /**
     * Only SentenceLyricViewData is applied; any other LyricViewData leaves the view as it was,
     * including the stored lyricData.
     */
    override fun bind(lyricViewData: LyricViewData) {
        if (PatchProxy.proxy(
                arrayOf(lyricViewData), this, changeQuickRedirect, false, 8208
            ).isSupported
        ) {
            return
        }

        (lyricViewData as? SentenceLyricViewData)?.let { data ->
            lyricData = data

            // 控制LyricView整层的alpha
            alpha = data.alpha

            lyricsLayout?.run {
                // Reassigning the params, rather than only editing them, makes the new height take
                // effect. The height is the row height minus the padding dimen counted twice: 200
                // px minus 2 × 16 px gives 168 px.
                layoutParams = layoutParams?.apply {
                    height = data.height -
                        (PlayingResources.dimen.playing_short_lyric_padding_top_and_bottom.dimensionPixelSize() * 2)
                }

                // 以左上角为缩放中心
                pivotX = 0f
                pivotY = 0f

                // 只缩放lyricsLayout
                scaleX = data.scale
                scaleY = data.scale
            }

            // 原歌词
            lyricTextView?.run {
                val text = data.sentence.content
                val spannable = SpannableString(text)
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, 33)
                setText(spannable)

                // 字号大小
                setTextSize(TypedValue.COMPLEX_UNIT_PX, data.lyricsTheme.bigTextSizePx)

                // Size, gravity and typeface come from the row's data.lyricsTheme; the adapter's
                // own theme sets only the row padding.
                gravity = data.lyricsTheme.gravity
                typeface = data.lyricsTheme.typeface
            }

            // 翻译歌词
            val transText = data.nextSentence?.content
            // The second line shows the content of data.nextSentence and is hidden when that
            // content is null or empty; a recycled row that was hidden is shown again when it gets
            // text.
            when {
                transText.isNullOrEmpty() -> transTextView?.hide()
                else -> transTextView?.apply {
                    show()

                    val spannable = SpannableString(transText)
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, transText.length, 33)
                    text = spannable

                    // 字号大小
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, data.lyricsTheme.transTextSizePx)

                    gravity = data.lyricsTheme.gravity
                    typeface = data.lyricsTheme.transTypeface
                }
            }
        }
    }


    /**
     * Rescales only the text block, around the top-left pivot that bind sets; before the first
     * bind, the pivot is still the view's default.
     */
    fun setShortLyricTextScale(scale: Float) {
        if (PatchProxy.proxy(
                arrayOf(scale),
                this,
                changeQuickRedirect,
                false,
                8206
            ).isSupported
        ) {
            return
        }

        lyricsLayout?.run {
            scaleX = scale
            scaleY = scale
        }
    }
}
