/*
 * Shared base type that lets the adapter treat all three row holders alike.
 */
package com.talrabex.biz.me.tab.download

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class DownloadViewHolder(
    itemView: View
): ItemViewHolder(itemView)
