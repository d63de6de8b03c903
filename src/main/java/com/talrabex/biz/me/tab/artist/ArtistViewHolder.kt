/*
 * Abstract base view holder for artist tab rows, built on ItemViewHolder.
 */
package com.talrabex.biz.me.tab.artist

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class ArtistViewHolder(itemView: View) : ItemViewHolder(itemView)
