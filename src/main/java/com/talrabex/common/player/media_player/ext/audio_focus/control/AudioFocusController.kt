/*
 * Declares audio focus control on top of the service lifecycle: set and read a nullable
 * PauseSource, query or abandon focus, and pass an AutoPlayMode to setListener.
 */
package com.talrabex.common.player.media_player.ext.audio_focus.control

import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.service.base.api.ServiceLifecycle

interface AudioFocusController : ServiceLifecycle {
    abstract fun abandonFocus()

    abstract fun getPlayer(): PauseSource?

    abstract fun hasFocus(): Boolean

    abstract fun setListener(autoPlayMode: AutoPlayMode?)

    abstract fun setPlayer(pauseSource: PauseSource?)
}
