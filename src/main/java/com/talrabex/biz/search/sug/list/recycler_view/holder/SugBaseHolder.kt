/*
 * Common base type for sug row holders, returned by SugAdapter.createHolder.
 */
package com.talrabex.biz.search.sug.list.recycler_view.holder

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class SugBaseHolder(itemView: View) : ItemViewHolder(itemView)
