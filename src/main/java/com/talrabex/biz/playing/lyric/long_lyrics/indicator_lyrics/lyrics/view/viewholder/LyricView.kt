/*
 * Renders one lyric line and its optional translation inside a padded frame, and scales the line
 * between a reduced idle size and full size depending on whether it is the playing line. bindData
 * takes a LyricLineData and sets heights, pivot, scale, text and colors at once with no animation,
 * cancelling any zoom still running. zoomIn and zoomOut animate later transitions. They read and
 * write a zoom flag kept in a view tag, which bindData also writes, so a call made when the view
 * is already in that state does nothing. Taps and long presses report indices to a
 * LyricViewListener set through setListener.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrabex.biz.playing.R as PlayingR
import com.talrabex.biz.playing.lyric.LyricsLanguage
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricLineData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData
import com.talrabex.common.ui.anim.AnimInterpolator
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

class LyricView : FrameLayout, LyricViewHolderListener {

    companion object {
        /**
         * Ratio of default to scaled text size, used as the idle scale; if those dimens were 16px
         * and 20px it would be 0.8, and a playing line would grow from 0.8 to 1. It is computed
         * once for the class.
         */
        private val textScaleRatio: Float = 1f * dimensionPixelSize(PlayingR.dimen.playing_long_lyric_default_text_size) / dimensionPixelSize(PlayingR.dimen.playing_long_lyric_scaled_text_size)

        val easeInterpolator = AnimInterpolator(0.25f, 0.1f, 0.25f, 1f)
    }

    private var lyricLayout: LinearLayout? = null
    private var lyricTextView: TextView? = null
    private var transTextView: TextView? = null

    /**
     * Built on first use; animates the lyric layout from the idle ratio up to full size over 300
     * ms, writing the same value to scaleX and scaleY so the text keeps its proportions.
     */
    private val mZoomInAnimator: ValueAnimator? by lazy {
        val animator = ValueAnimator.ofFloat(textScaleRatio, 1f)
        animator.addUpdateListener {
            val scale = it.animatedValue as? Float
            scale?.let { value ->
                lyricLayout?.let {
                    it.scaleX = value
                    it.scaleY = value
                }
            }
        }
        animator.interpolator = easeInterpolator
        animator.duration = 300
        animator
    }

    /**
     * Mirror of mZoomInAnimator, running from full size back down to the idle ratio.
     */
    private val mZoomOutAnimator: ValueAnimator? by lazy {
        val animator = ValueAnimator.ofFloat(1f, textScaleRatio)
        animator.addUpdateListener {
            val scale = it.animatedValue as? Float
            scale?.let { value ->
                lyricLayout?.let {
                    it.scaleX = value
                    it.scaleY = value
                }
            }
        }
        animator.interpolator = easeInterpolator
        animator.duration = 300
        animator
    }

    /**
     * Last bound line; null until bindData receives a LyricLineData, so clicks before then report
     * null or nothing.
     */
    private var lyricData:LyricLineData? = null

    private var listener: LyricViewListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val paddingTopAndBottom = dimensionPixelSize(PlayingR.dimen.playing_long_lyric_lyric_view_padding_top_and_bottom)
        setPadding(dimensionPixelSize(PlayingR.dimen.playing_long_lyric_view_padding_start), paddingTopAndBottom, dimensionPixelSize(PlayingR.dimen.playing_long_lyric_view_padding_end), paddingTopAndBottom)

        LayoutInflater.from(context).inflate(PlayingR.layout.playing_long_lyric_view, this, true)

        bindViews()

        // Long press reports the line's lyricIndex and returns true to consume the event, so the
        // plain click handler does not also fire.
        setOnLongClickListener {
            lyricData?.let {
                listener?.setIndex(it.lyricIndex)
            }
            true
        }

        // A plain click reports the RecyclerView position instead, which is null if nothing has
        // been bound yet.
        setOnClickListener {
            listener?.setIndex(lyricData?.indexInRecyclerView)
        }
    }

    private fun bindViews() {
        lyricTextView = findViewById(PlayingR.id.playing_lyricTextView)
        transTextView = findViewById(PlayingR.id.playing_tv_lyric_trans)
        lyricLayout = findViewById(PlayingR.id.playing_ll_lyric)
    }

    fun setListener(listener: LyricViewListener?) {
        this.listener = listener
    }

    override fun bindData(lyricViewData: LyricViewData) {
        // Other LyricViewData kinds are ignored, leaving the previous binding in place.
        val lyricData = lyricViewData as? LyricLineData ?: return

        this.lyricData = lyricData

        // The zoom flag is set here without animation, so a later zoomIn or zoomOut on this
        // recycled view sees the bound state and returns early when it already matches.
        if (lyricData.isPlaying) {
            listener?.bindLyricView(this)
            setLyricViewZoomState(true)
        } else {
            setLyricViewZoomState(false)
        }

        // Stop any zoom left running from a previous binding, otherwise its next frame would
        // overwrite the scale set below; the first call here also creates both lazy animators.
        mZoomInAnimator?.cancel()
        mZoomOutAnimator?.cancel()

        lyricLayout?.let {
            val layoutParams = it.layoutParams
            // The inner layout gets maxHeight minus top and bottom padding, so the padded frame
            // totals maxHeight; with maxHeight 120 and padding 10 the layout is 100 high.
            layoutParams?.height = lyricData.maxHeight - 2 * dimensionPixelSize(PlayingR.dimen.playing_long_lyric_lyric_view_padding_top_and_bottom)
            it.layoutParams = layoutParams

            val scale = scaleFor(lyricData.isPlaying)

            // Scaling pivots on the start edge and the vertical centre, so the text stays aligned
            // to the start and centred in its slot; in the 100px example pivotY is 50.
            it.pivotX = 0f
            it.pivotY = 0.5f * (lyricData.maxHeight - 2 * dimensionPixelSize(PlayingR.dimen.playing_long_lyric_lyric_view_padding_top_and_bottom))
            it.scaleX = scale
            it.scaleY = scale
        }

        lyricTextView?.let {
            // The base style is reapplied on every bind because zoomIn and zoomOut change colors
            // on recycled views; the color set just after it takes precedence.
            it.setTextAppearance(it.context, PlayingR.style.playing_long_lyric_view)

            it.text = lyricData.sentence.content

            if (lyricData.isPlaying) {
                it.setTextColor(
                    ContextCompat.getColor(it.context, PlayingR.color.playing_long_lyric_selected_color)
                )
            } else {
                it.setTextColor(
                    ContextCompat.getColor(it.context, PlayingR.color.playing_long_lyric_unselected_color)
                )
            }
        }

        // let runs even when transSentence is null, and that null then takes the hide branch along
        // with an empty translation.
        lyricData.transSentence?.content.let<CharSequence?, Unit> { translation ->
            if (translation.isNullOrEmpty()) {
                transTextView?.hide()
            } else {
                transTextView?.show()

                transTextView?.let {
                    it.setTextAppearance(it.context, PlayingR.style.playing_long_lyric_trans_view)
                    val content: CharSequence =
                        // 中文翻译采用加粗的样式
                        if (lyricData.transLanguage == LyricsLanguage.CHINESE) {
                            // The bold span runs from 0 to the translation's length, so it covers
                            // the whole text.
                            SpannableString(translation).apply {
                                setSpan(
                                    StyleSpan(
                                        Typeface.BOLD
                                    ),
                                    0,
                                    translation.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        } else {
                            translation
                        }

                    it.text = content

                    if (lyricData.isPlaying) {
                        it.setTextColor(
                            ContextCompat.getColor(it.context, PlayingR.color.playing_long_lyric_trans_selected_color)
                        )
                    } else {
                        it.setTextColor(
                            ContextCompat.getColor(it.context, PlayingR.color.playing_long_lyric_trans_unselected_color)
                        )
                    }
                }
            }
        }
    }

    /**
     * Playing lines show at full size, all others at the idle ratio.
     */
    private fun scaleFor(zoomedIn:Boolean): Float {
        return  if (zoomedIn) {
            1f
        } else {
            textScaleRatio
        }
    }

    fun zoomIn() {
        // A null flag, as before any bind, is not true, so the call proceeds.
        if (getZoomState() == true) {
            return
        }

        // The flag is set before the animation starts, so a second zoomIn during the 300 ms
        // returns at once.
        setLyricViewZoomState(true)

        // Both animators are cancelled so only the one started below writes the scale.
        mZoomInAnimator?.cancel()
        mZoomOutAnimator?.cancel()

        // Only colors change here; text and style stay as bindData set them.
        lyricTextView?.setTextColor(
            ContextCompat.getColor(context, PlayingR.color.playing_long_lyric_selected_color)
        )
        transTextView?.setTextColor(
            ContextCompat.getColor(context, PlayingR.color.playing_long_lyric_trans_selected_color)
        )

        mZoomInAnimator?.start()
    }

    fun zoomOut() {
        // Mirrors zoomIn: returns only when the flag is already false, so a null flag proceeds.
        if (getZoomState() == false) {
            return
        }

        setLyricViewZoomState(false)

        mZoomInAnimator?.cancel()
        mZoomOutAnimator?.cancel()

        lyricTextView?.setTextColor(
            ContextCompat.getColor(context, PlayingR.color.playing_long_lyric_unselected_color)
        )
        transTextView?.setTextColor(
            ContextCompat.getColor(context, PlayingR.color.playing_long_lyric_trans_unselected_color)
        )

        mZoomOutAnimator?.start()
    }

    /**
     * The zoom flag lives in a keyed view tag rather than a field; getZoomState returns null when
     * no Boolean is stored under that key.
     */
    private fun setLyricViewZoomState(zoomState: Boolean) {
        setTag(PlayingR.id.playing_tag_is_lyric_view_zoomed_in, zoomState)
    }

    private fun getZoomState(): Boolean? {
        return getTag(PlayingR.id.playing_tag_is_lyric_view_zoomed_in) as? Boolean
    }

}
