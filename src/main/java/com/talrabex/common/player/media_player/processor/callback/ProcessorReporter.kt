/*
 * A reporting callback for plain info, a named event with extras, or a failure that carries its
 * throwable.
 */
package com.talrabex.common.player.media_player.processor.callback

import com.talrabex.common.player.media_player.playback.ExtrasProvider

interface ProcessorReporter {

    fun reportInfo(message: String?)

    fun reportEvent(message: String?, extras: ExtrasProvider)

    fun reportFailure(message: String?, throwable: Throwable)
}
