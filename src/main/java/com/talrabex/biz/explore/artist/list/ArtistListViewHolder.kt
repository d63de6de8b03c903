/*
 * Common base type for every holder the artist list adapter creates.
 */
package com.talrabex.biz.explore.artist.list

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class ArtistListViewHolder(itemView: View) : ItemViewHolder(itemView)
