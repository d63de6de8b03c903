/*
 * Abstract RecyclerView view holder base that also implements LyricDataListener, adding no members
 * of its own.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseLyricViewHolder(view: View) : RecyclerView.ViewHolder(view),
    LyricDataListener
