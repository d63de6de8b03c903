/*
 * Provides one Handler on a started "tea_logger" HandlerThread and an RxJava Scheduler that posts
 * to that thread's looper, with the scheduler reusing the handler.
 */
package com.talrabex.common.tea.internal

import android.os.Handler
import android.os.HandlerThread

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Scheduler and handler running on a dedicated "tea_logger" thread, both created lazily.
 */
internal object TeaScheduler {

  private val handlerDelegate = lazy {
    val handlerThread = HandlerThread("tea_logger")
    handlerThread.start()
    Handler(handlerThread.looper)
  }

  private var scheduler: Scheduler? = null

  /**
   * Builds the scheduler on first call and caches it, and reading handler here also starts the
   * thread.
   */
  fun getScheduler(): Scheduler {
    return scheduler ?: AndroidSchedulers.from(handler.looper).also {
      scheduler = it
    }
  }

  /**
   * Renames the JVM getter so it does not clash with getHandler().
   */
  @get:JvmName("handlerValue")
  val handler by handlerDelegate

  fun getHandler(): Handler = handler
}
