/*
 * Adds no members to ItemViewHolder; it only gives the history holders one shared supertype.
 */
package com.talrabex.biz.me.tab.history

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class HistoryBaseViewHolder(itemView: View) : ItemViewHolder(itemView)
