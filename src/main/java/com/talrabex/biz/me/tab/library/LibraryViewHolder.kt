/*
 * Common base type returned by LibraryAdapter.createHolder for every library row.
 */
package com.talrabex.biz.me.tab.library

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class LibraryViewHolder(itemView: View) : ItemViewHolder(itemView)
