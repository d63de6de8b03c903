/*
 * Shared RxJava Action that does nothing, used as the completion handler for state publications.
 */
package com.talrabex.common.player.media_player.ext.playback_state

import io.reactivex.functions.Action

class NoOpAction private constructor() : Action {
    override fun run() = Unit

    companion object {
        val instance = NoOpAction()
    }

}
