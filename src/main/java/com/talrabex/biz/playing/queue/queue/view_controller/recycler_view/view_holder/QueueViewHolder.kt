/*
 * Shared base type for every queue row holder; it adds nothing to DataViewHolder itself.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder

import android.view.View
import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.adapter.DataViewHolder

abstract class QueueViewHolder(itemView: View) : DataViewHolder(itemView)
