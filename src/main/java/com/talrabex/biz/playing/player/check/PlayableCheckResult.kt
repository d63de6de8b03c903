/*
 * Pairs a playable with its playability verdict and a mutable toasted flag, initially false.
 */
package com.talrabex.biz.playing.player.check

import com.talrabex.common.player.queue.api.IPlayable

class PlayableCheckResult(val playable: IPlayable, val canPlay: Boolean, var toasted: Boolean = false)
