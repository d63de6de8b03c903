/*
 * Tells a play action whether to play, toggle play and pause, or replay.
 */
package com.talrabex.biz.playing

enum class ClickType {
    PLAY,
    PLAY_OR_PAUSE,
    REPLAY
}
