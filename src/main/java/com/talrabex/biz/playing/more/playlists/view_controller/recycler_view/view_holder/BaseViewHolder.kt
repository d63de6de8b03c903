/*
 * Common base for the playlist row holders; it only forwards the item view upward.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class BaseViewHolder : ItemViewHolder {
    constructor(itemView: View) : super(itemView)
}
