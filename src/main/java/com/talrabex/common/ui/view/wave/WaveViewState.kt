package com.talrabex.common.ui.view.wave

/**
 * What a sound-wave view shows: nothing, a playing wave, or a paused one.
 */
enum class WaveViewState {
    HIDE,
    PLAYING,
    PAUSE
}
