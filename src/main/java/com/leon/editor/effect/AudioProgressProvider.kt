/*
 * Declares a single source for the current audio playback progress.
 */
package com.leon.editor.effect

interface AudioProgressProvider {
    fun getAudioProgress(): Long
}
