/*
 * Tells whether this play source is the controller's current source and is playing.
 */
package com.talrabex.common.player.ext

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayerController

fun PlaySource.isPlaying(player: PlayerController): Boolean {
  // The check uses equals, so an equal but distinct source also counts.
  return if (player.getPlaySource() != this) false
  else player.isPlaying()
}
