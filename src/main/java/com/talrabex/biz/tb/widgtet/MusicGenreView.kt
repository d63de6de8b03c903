/*
 * A selectable genre tile that shows a name and a cover image and can be sized in three preset
 * styles, all multiplied by layoutRatio. The constructor only inflates the layout. setStyle finds
 * the child views, dims the image, draws the border and applies the chosen preset. setGenre then
 * fills in the name and cover, wires the click, and registers an impression. So setLayoutRatio
 * must come before setStyle, and setStyle before setGenre or toggle; until then the child fields
 * are null and those calls change nothing. A click only reports the proposed state to the
 * listener, and only toggle changes the selection.
 */
package com.talrabex.biz.tb.widgtet

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.tb.R
import com.talrabex.biz.tb.event.InteractionCallback
import com.talrabex.biz.tb.event.toTBShowEventContext
import com.talrabex.biz.tastebuilder.genre.GenreCoverUrlBuilder
import com.talrabex.common.arch.net.entity.BoostGenre
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.util.DensityUtils
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.inflateLayout
import com.talrabex.common.util.ext.view.setEndPadding
import com.talrabex.common.util.ext.view.setStartPadding
import com.talrabex.common.util.ext.view.setVisible

class MusicGenreView : RelativeLayout {
    /**
     * The selected argument is the state the tile would have after this click, not its current
     * state.
     */
    interface OnGenreClickListener : InteractionCallback {
        fun onGenreClick(view: MusicGenreView, genre: BoostGenre?, selected: Boolean)
    }

    companion object {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * The inflated layout is attached to this view, but no child is looked up until setStyle runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflateLayout(R.layout.tb_view_music_style, true)
    }

    /**
     * A type other than 0, 1 or 2 leaves sizes as the layout defines them and gives the border the
     * short radius.
     */
    private var styleType: Int? = null
    private var genre: BoostGenre? = null
    private var rootView: ViewGroup? = null
    private var borderView: ViewGroup? = null
    private var nameView: TextView? = null
    private var imageView: AsyncImageView? = null
    /**
     * Starts false, which matches the 0.5 image alpha that applyStyle sets.
     */
    private var selected = false
    private var listener: OnGenreClickListener? = null

    /**
     * 布局缩放比例
     *
     * 默认乘 1，即原始 dp 大小
     */
    private var layoutRatio = 1f

    fun setStyle(type: Int) {
        this.styleType = type
        applyStyle()
    }

    fun setListener(listener: OnGenreClickListener) {
        this.listener = listener
    }

    /**
     * Takes effect only at the next setStyle, because all scaling is computed there; for example,
     * ratio 0.5 with style 1 gives a 58dp tile.
     */
    fun setLayoutRatio(ratio: Float) {
        this.layoutRatio = ratio
    }

    private fun applyStyle() {
        rootView = findViewById(R.id.root)
        nameView = findViewById(R.id.name)
        imageView = findViewById(R.id.image)
        imageView?.alpha = 0.5f
        borderView = findViewById(R.id.border)
        applyBorder()
        // For example, style 2 at ratio 1 gives 20dp and 16dp text padding, 22sp text and a 140dp
        // square root.
        when (styleType) {
            0 -> {
                applyTextAppearance(R.style.d_s22, 13, 9)
                // Set after the text appearance so that this scaled size overrides any size the
                // style carries; the Float setter takes sp.
                nameView?.textSize = scale(22)
                setViewSize(rootView, scale(96f))
                setImageCorners(R.dimen.music_genre_radius_short)
            }
            1 -> {
                applyTextAppearance(R.style.d_s22, 14, 10)
                nameView?.textSize = scale(22)
                setViewSize(rootView, scale(116f))
                setImageCorners(R.dimen.music_genre_radius_mid)
            }
            2 -> {
                applyTextAppearance(R.style.d_s22, 20, 16)
                nameView?.textSize = scale(22)
                setViewSize(rootView, scale(140f))
                setImageCorners(R.dimen.music_genre_radius_large)
            }
        }
    }

    /**
     * The dimen is read in pixels and multiplied by layoutRatio, not by the dp-to-px factor.
     */
    private fun setImageCorners(@DimenRes id: Int) {
        imageView?.setCornersRadius(getScaledRadius(id))
    }

    /**
     * Builds a new rounded outline on each call; the radius follows the style, but the 1dp stroke
     * is not scaled by layoutRatio.
     */
    private fun applyBorder() {
        val gradientDrawable = GradientDrawable()
        val radius = when (styleType) {
            0 -> getScaledRadius(R.dimen.music_genre_radius_border_short)
            1 -> getScaledRadius(R.dimen.music_genre_radius_border_mid)
            2 -> getScaledRadius(R.dimen.music_genre_radius_border_large)
            else -> getScaledRadius(R.dimen.music_genre_radius_border_short)
        }
        gradientDrawable.cornerRadius = radius
        gradientDrawable.setStroke(
            DensityUtils.dp2px(1f), getColor2(R.color.colorwhite1)
        )
        borderView?.background = gradientDrawable
    }

    /**
     * Padding is converted from dp to px before scaling and then truncated; for example, 13dp at
     * ratio 0.5 keeps half the pixels, rounded down.
     */
    private fun applyTextAppearance(style: Int, paddingStart: Int, paddingEnd: Int) {
        nameView?.run {
            setTextAppearance(context, style)
            setStartPadding(scale(paddingStart.dip2px()).toInt())
            setEndPadding(scale(paddingEnd.dip2px()).toInt())
        }
    }

    /**
     * The size is a scaled dp value converted to px for both sides; nothing changes if the view
     * has no layout params yet.
     */
    private fun setViewSize(view: View?, size: Float) {
        view?.layoutParams?.run {
            width = DensityUtils.dp2px(size)
            height = DensityUtils.dp2px(size)
            view.layoutParams = this
        }
    }

    /**
     * The listener must be set before this call, or no impression is bound; the root must also
     * implement ImpressionView.
     */
    fun setGenre(genre: BoostGenre) {
        this.genre = genre
        bindData()
        val root = rootView
        if (root is ImpressionView) {
            listener?.bindImpression(genre.toTBShowEventContext(), root)
        }
    }

    private fun bindData() {
        nameView?.text = genre?.name
        imageView?.setImageURI(genre?.urlPic?.getFormatUri(GenreCoverUrlBuilder()))
        // The click reads genre and selected at click time, so later setGenre or toggle calls are
        // reflected.
        rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onGenreClick(this@MusicGenreView, genre, !selected)
            }
        })
    }

    /**
     * The only place selected changes, so callers must invoke this after handling a click to
     * update the look.
     */
    fun toggle() {
        selected = !selected
        imageView?.alpha = if (selected) 1f else 0.5f
        borderView?.setVisible(selected)
    }

    private fun scale(size: Int): Float {
        return size * layoutRatio
    }

    private fun scale(size: Float): Float {
        return size * layoutRatio
    }

    /**
     * 圆角同样需要缩放
     */
    private fun getScaledRadius(@DimenRes id: Int) = dimensionPixelSize(id) * layoutRatio
}
