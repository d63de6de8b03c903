/*
 * Starts a completion-driven page change and reports whether one is underway.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable

/**
 * 切换Playable
 */
interface ChangePlayable {
    fun prepareChange()
    fun canChangePlayable(): Boolean
}
