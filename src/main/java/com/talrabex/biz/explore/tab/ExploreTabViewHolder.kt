/*
 * Common base for the radio, playlist and chart holders, which onCreateViewHolder returns through
 * this type.
 */
package com.talrabex.biz.explore.tab

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class ExploreTabViewHolder(itemView: View) : ItemViewHolder(itemView)
