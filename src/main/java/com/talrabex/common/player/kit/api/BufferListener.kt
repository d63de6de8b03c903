/*
 * Buffering callbacks: start with play type and flag, then end.
 */
package com.talrabex.common.player.kit.api

interface BufferListener {
    fun onBufferStart(playType: Int, flag: Int)

    fun onBufferEnd()
}
