/*
 * Routes work onto the player's own executor, either as posted runnables or as an Rx scheduler for
 * streams.
 */
package com.talrabex.common.player.ext

import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

fun PlayerController.getScheduler(): Scheduler? = getExecutor().getScheduler()

fun PlayerController.runInPlayerThread(runnable: Runnable) {
  getExecutor().post2(runnable)
}

fun PlayerController.scheduleOnPlayer(action: (PlayerController) -> Unit): Disposable {
  // The task is returned so the caller can dispose it and skip the action if it has not run yet.
  val task = PlayerActionTask(this, action)
  getExecutor().post2(task)
  return task
}

fun <T> Observable<T>.observeOnPlayer(player: PlayerController?): Observable<T> {
  // With no player or no scheduler, the stream is returned unchanged.
  return player?.getScheduler()?.let { observeOn(it) } ?: this
}

fun <T> Observable<T>.subscribeOnPlayer(player: PlayerController?): Observable<T> {
  return player?.getScheduler()?.let { subscribeOn(it) } ?: this
}
