/*
 * Callback with no arguments, invoked when the play icon is tapped.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

interface PlayIconClickListener {
    fun onClick()
}
