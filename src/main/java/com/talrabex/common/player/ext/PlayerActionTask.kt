/*
 * Wraps a player action as a one-shot runnable that can be cancelled by disposing it before it
 * runs.
 */
package com.talrabex.common.player.ext

import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.disposables.Disposable

/**
 * Runs an action on the player once, unless it was disposed before running.
 */
internal class PlayerActionTask(
    private val mPlayer: PlayerController,
    private val mAction: (PlayerController) -> Unit
) : Disposable, Runnable {

  private var disposed = false

  override fun dispose() {
    synchronized(this) {
      if (disposed) {
        return
      }
      disposed = true
    }
  }

  override fun isDisposed(): Boolean = synchronized(this) {
    disposed
  }

  override fun run() {
    // The action runs under the same lock as dispose, so a concurrent dispose waits for it to
    // finish; afterwards the task marks itself disposed, so a second run does nothing.
    synchronized(this) {
      if (disposed) {
        return
      }
      mAction(mPlayer)
      dispose()
    }
  }
}
