/*
 * Adapter that maps each LyricViewData row to a LyricViewHolder or PlaceholderViewHolder by its
 * LyricsViewType. The row list is replaced wholesale by setLyricViewDataList, which redraws every
 * row; getItemViewType returns the enum ordinal and onCreateViewHolder turns it back into a
 * holder. The LyricViewListener is handed to each holder when it is created.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.data.LyricViewData
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.BaseLyricViewHolder
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewHolder
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricViewListener
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.PlaceholderView
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.PlaceholderViewHolder

class LyricsAdapter : RecyclerView.Adapter<BaseLyricViewHolder>() {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var listener: LyricViewListener? = null

    /**
     * The adapter's own list of rows; callers' lists are copied in, so later edits to them don't
     * show until they are set again.
     */
    private val items: ArrayList<LyricViewData> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLyricViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 7902)
        if (result.isSupported) {
            return result.result as BaseLyricViewHolder
        }
        return when (viewType) {
            // View types are LyricsViewType ordinals from getItemViewType; any other value, such
            // as -1 for a missing row, throws.
            LyricsViewType.LYRIC_VIEW.ordinal -> {
                val lyricView = LyricView(parent.context)
                LyricViewHolder(lyricView).apply {
                    // The listener is captured when a holder is created, so setListener must come
                    // before the first layout; recycled holders keep the listener they were
                    // created with, even null.
                    setListener(listener)
                }
            }
            LyricsViewType.PLACEHOLDER_VIEW.ordinal -> {
                val placeholderView = PlaceholderView(parent.context)
                PlaceholderViewHolder(placeholderView).apply {
                    setListener(listener)
                }
            }
            else -> throw IllegalArgumentException("Wrong short lyric view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseLyricViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 7907).isSupported) {
            return
        }
        // getOrNull skips positions outside items, leaving the holder with whatever it showed
        // before.
        items.getOrNull(position)?.let {
            holder.bindData(it)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 7903)
        if (result.isSupported) {
            return result.result as Int
        }
        return items.getOrNull(position)?.viewType?.ordinal ?: -1
    }

    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7905)
        if (result.isSupported) {
            return result.result as Int
        }
        return items.size
    }

    fun setLyricViewDataList(lyricViewDataList: List<LyricViewData>) {
        if (PatchProxy.proxy(arrayOf<Any?>(lyricViewDataList), this, changeQuickRedirect, false, 7906).isSupported) {
            return
        }
        items.clear()
        // clear then addAll keeps the same list object, so a list got from getLyricViewDataList
        // sees the new rows.
        items.addAll(lyricViewDataList)
        notifyDataSetChanged()
    }

    fun getLyricViewDataList(): List<LyricViewData> {
        // Returns the live internal list, not a copy, typed as read-only.
        return items
    }

    fun setListener(listener: LyricViewListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 7904).isSupported) {
            return
        }
        this.listener = listener
    }
}
