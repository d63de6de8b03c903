/*
 * Callbacks a queue row fires on tap or delete, identifying the track by its id and its index in
 * the play queue.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable

import android.view.View

interface PlayableActionListener {
  fun onItemClick(playableId: String, indexInRealPlayQueue: Int, itemView: View)

  fun onDeleteClick(playableId: String, indexInRealPlayQueue: Int)
}
