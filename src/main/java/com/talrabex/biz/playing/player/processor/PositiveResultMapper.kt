/*
 * Maps a count to true only when it is above zero.
 */
package com.talrabex.biz.playing.player.processor

import io.reactivex.functions.Function

object PositiveResultMapper : Function<Int, Boolean> {
    override fun apply(t: Int): Boolean {
        return t > 0
    }
}
