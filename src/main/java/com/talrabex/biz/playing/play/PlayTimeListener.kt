/*
 * Callbacks receiving playback progress and duration changes as Long values.
 */
package com.talrabex.biz.playing.play

interface PlayTimeListener {

    fun onProgress(progress: Long)

    fun onDurationChanged(duration: Long)
}
