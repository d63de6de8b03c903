/*
 * Shared base type for search history row holders, adding nothing to ItemViewHolder.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class SearchHistoryBaseHolder(itemView: View) : ItemViewHolder(itemView)
