/*
 * Writes debug logs only when enabled and also passes messages to an optional sink.
 */
package com.talrabex.common.player.kit

import android.util.Log

object PlayerLog {

  private var enabled = false
  private var tag = "PlayerLog"
  private var logSink: LogSink? = null

  fun log(tag: String, msg: String) {
    if (enabled) {
      logMessage(tag + msg)
    }
  }

  fun logMessage(message: String?) {
    if (enabled) {
      Log.d(tag, message!!)
    }
    // The sink gets each message passed here even when logging is off, but log() only reaches this
    // call when it is on.
    logSink?.print(tag, message)
  }

  fun isEnabled(): Boolean = enabled

  interface LogSink {
    fun print(tag: String, msg: String?)
  }
}
