/*
 * Supplies LyricViewData rows to a RecyclerView. Each row's LyricViewType ordinal is its view
 * type, which createLyricViewHolder turns into a LyricItemViewHolder or a PlaceholderViewHolder,
 * and bindViewHolder passes the row to that holder's bind. setData replaces the backing list and
 * refreshes all rows. Six of the methods first call PatchProxy with their own id and return its
 * result when it reports the call as supported.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewData
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricBaseViewHolder
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricItemViewHolder
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView.LyricViewListener
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.PlaceholderView
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.PlaceholderViewHolder

class LyricsAdapter(private val mLyricsTheme: LyricsTheme) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list: setData copies into it, so later changes to the caller's list
     * are not seen here.
     */
    private val lyricViewDataList = ArrayList<LyricViewData>()
    /**
     * Read only when a lyric holder is created, so set it before rows are first laid out; rows
     * created earlier keep the listener they were given.
     */
    private var listener: LyricViewListener? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemViewType(position: Int): Int {
        val result = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 8197)
        if (result.isSupported) {
            return result.result as Int
        }

        // An out-of-range position yields -1, which createLyricViewHolder rejects; for rows
        // [LYRIC_VIEW, PLACEHOLDER_VIEW], position 1 gives 1.
        return lyricViewDataList.getOrNull(position)?.viewType?.ordinal ?: -1
    }

    fun setListener(listener: LyricViewListener?) {
        this.listener = listener
    }

    fun createLyricViewHolder(parent: ViewGroup, viewType: Int): LyricBaseViewHolder {
        val result = PatchProxy.proxy(
            arrayOf(parent, viewType), this, changeQuickRedirect, false, 8196
        )
        if (result.isSupported) {
            return result.result as LyricBaseViewHolder
        }

        // The branches match the ordinals returned by getItemViewType; any other value, such as
        // -1, throws IllegalArgumentException.
        return when (viewType) {
            LyricViewType.LYRIC_VIEW.ordinal -> {
                LyricView(parent.context).apply {
                    // Padding comes from the theme given at construction, so every lyric row gets
                    // the same top and bottom padding.
                    setPadding(
                        0,
                        this@LyricsAdapter.mLyricsTheme.lyricPaddingTopPx,
                        0,
                        this@LyricsAdapter.mLyricsTheme.lyricPaddingBottomPx
                    )
                    setListener(this@LyricsAdapter.listener)
                }.run { LyricItemViewHolder(this) }
            }
            LyricViewType.PLACEHOLDER_VIEW.ordinal -> {
                PlaceholderView(parent.context).run { PlaceholderViewHolder(this) }
            }
            else -> throw IllegalArgumentException("Wrong short lyric view type: $viewType")
        }
    }

    override fun getItemCount(): Int {
        val result = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 8198
        )
        if (result.isSupported) {
            return result.result as Int
        }

        return lyricViewDataList.size
    }

    fun bindViewHolder(holder: LyricBaseViewHolder, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(holder, position), this, changeQuickRedirect, false, 8200
            ).isSupported
        ) {
            return
        }

        // A position outside the list binds nothing and leaves the holder showing whatever it last
        // held.
        lyricViewDataList.getOrNull(position)?.run {
            holder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createLyricViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return bindViewHolder(holder as LyricBaseViewHolder, position)
    }

    fun setData(lyricViewDataList: List<LyricViewData>) {
        if (PatchProxy.proxy(
                arrayOf(lyricViewDataList),
                this,
                changeQuickRedirect,
                false,
                8201
            ).isSupported
        ) {
            return
        }

        // Clearing before addAll replaces the rows instead of appending to them; an empty input
        // list leaves the adapter empty.
        this.lyricViewDataList.clear()
        this.lyricViewDataList.addAll(lyricViewDataList)
        try {
            // Any exception from the refresh is caught here, so setData itself does not throw; the
            // list has already been replaced by then.
            notifyDataSetChanged()
        } catch (e: Exception) {
            com.bytedance.services.apm.api.a_2.a(e, "LyricsAdapter")
        }
    }

    fun getLyricViewDataList(): List<LyricViewData> {
        // Returns the live backing list, not a copy, so its contents change on the next setData.
        return lyricViewDataList
    }

    fun isEmpty(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            8199
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        return lyricViewDataList.isEmpty()
    }

}
