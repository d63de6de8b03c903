/*
 * Shared holder type that the artist adapter creates and binds.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class BaseArtistHolder(itemView: View) : ItemViewHolder(itemView)
