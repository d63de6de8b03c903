/*
 * Common base for downloading list view holders, built on ItemViewHolder.
 */
package com.talrabex.biz.download.downloading

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class DownloadingBaseViewHolder(view: View) : ItemViewHolder(view)
