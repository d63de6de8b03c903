/*
 * The common holder type that the adapter creates, binds and casts to.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class LyricBaseViewHolder(view: View) : RecyclerView.ViewHolder(view), LyricBindable
