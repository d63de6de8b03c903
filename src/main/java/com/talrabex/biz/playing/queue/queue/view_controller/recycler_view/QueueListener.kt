/*
 * A queue listener that adds nothing to PlayableActionListener; QueueAdapter passes it to every
 * track view holder.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.view_holder.playable.PlayableActionListener

interface QueueListener : PlayableActionListener {
}
