/*
 * Shows one playlist row with an index label and a clickable right icon. Each constructor runs
 * initLayout, which sets the padding, finds the index and icon views and wires the row and icon
 * clicks to separate PlaylistTrackListener methods. bindData redraws every field from a full
 * PlaylistTrackData. bindPayload changes only the fields that a PlaylistTrackPayload sets, leaving
 * the rest as they were.
 */
package com.talrabex.common.arch.widget.track.playlist

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.track.BaseTrackView
import com.talrabex.common.arch.widget.track.TrackPayload
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.onSafeClick
import com.talrabex.common.util.ext.view.setPaddingEnd
import com.talrabex.common.util.ext.view.setPaddingStart

/*
单列Track View
*/
class PlaylistTrackView : BaseTrackView<PlaylistTrackData> {

    interface PlaylistTrackListener {
        fun onItemClick()
        fun onRightIconClick()
    }

    /**
     * In Kotlin, property initializers such as paddingSize run before a secondary constructor's
     * body, so initLayout can use them.
     */
    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initLayout()
    }

    private val paddingSize = 15.dip2px()
    private var listener: PlaylistTrackListener? = null
    private var ifvRightIcon: IconFontView? = null
    private var tvIndex: TextView? = null

    override fun getLayoutId(): Int = R.layout.arch_track_view_playlist

    fun setListener(listener: PlaylistTrackListener) {
        this.listener = listener
    }

    /**
     * The handlers read listener when clicked, so setListener may be called after construction.
     */
    private fun initLayout() {
        setPaddingStart(paddingSize)
        setPaddingEnd(paddingSize)
        // If the icon is not found, ifvRightIcon stays null and every later icon update is
        // skipped.
        findViewById<IconFontView>(R.id.explore_track_list_right_icon)
            ?.let {
                it.onSafeClick {
                    listener?.onRightIconClick()
                }
                ifvRightIcon = it
            }
        onSafeClick {
            listener?.onItemClick()
        }
        tvIndex = findViewById(R.id.explore_track_list_index)
    }

    override fun bindData(data: PlaylistTrackData) {
        super.bindData(data)
        mTvTitle?.setTextColor(data.titleColor)
        mTvSubTitle?.setTextColor(data.subTitleColor)
        tvIndex?.setText(data.index)
        tvIndex?.setTextColor(data.indexColor)

        ifvRightIcon?.setText(data.rightIconResId)
        ifvRightIcon?.setTextColor(data.rightIconColor)
    }

    /**
     * A payload of any other type is ignored, and super.bindPayload is not called for it. For
     * example, a payload with only indexColor set recolors the index and leaves the title, cover
     * and icon untouched.
     */
    override fun bindPayload(payloads: TrackPayload) {
        if (payloads !is PlaylistTrackData.PlaylistTrackPayload) {
            return
        }
        // This line runs only for a PlaylistTrackPayload, before the field-by-field updates below.
        super.bindPayload(payloads)
        payloads.apply {
            title?.let {
                mTvTitle?.setText(it)
            }
            subTitle?.let {
                mTvSubTitle?.text = it
            }
            coverUrl?.let {
                mAivCover?.setImageURI(it)
            }
            titleColor?.let {
                mTvTitle?.setTextColor(it)
            }
            subTitleColor?.let {
                mTvSubTitle?.setTextColor(it)
            }
            index?.let {
                tvIndex?.setText(it)
            }
            indexColor?.let {
                tvIndex?.setTextColor(it)
            }
            rightIconResId?.let {
                ifvRightIcon?.setText(it)
            }
            rightIconColor?.let {
                ifvRightIcon?.setTextColor(it)
            }
        }
    }
}
