/*
 * A logging callback with three kinds of entry: info, error with its throwable, and a state paired
 * with a connection flag.
 */
package com.talrabex.common.player.media_player.processor.callback

interface ProcessorLogger {

    fun logInfo(message: String?)

    fun logError(message: String?, throwable: Throwable)

    fun logState(message: String?, isConnected: Boolean)
}
