/*
 * Contract for updating a play icon from one PlayIconViewData snapshot.
 */
package com.talrabex.biz.playing.play_page.track.play_icon

interface PlayIconRenderer {
    fun render(playIconViewData: PlayIconViewData)
}
