/*
 * A blank spacer view whose height comes from the bound PlaceholderData, forwarding taps to an
 * IndexListener with that item's RecyclerView position.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.PlaceholderData

class PlaceholderView : View, PlaceholderViewHolderListener {

    private var listener: IndexListener? = null

    /**
     * Last bound placeholder; clicks before any bind report null.
     */
    private var data: PlaceholderData? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Height starts as wrap content and is replaced by maxHeight in bindData.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            listener?.setIndex(data?.indexInRecyclerView)
        }
    }

    fun setListener(listener: IndexListener?) {
        this.listener = listener
    }

    override fun bindData(lyricViewData: LyricViewData) {
        // Non-placeholder data is ignored, keeping the previous height.
        val placeholderData = lyricViewData as? PlaceholderData ?: return
        this.data = placeholderData
        // Reassigning layoutParams, not just changing its height, makes the view request a new
        // layout at the new height.
        layoutParams = layoutParams.apply {
            height = placeholderData.maxHeight
        }
    }

}
