/*
 * Callback contract with two notifications: a playable changed, and whether one now exists.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.change_playable.listener

interface PlayableChangeListener {
    fun onPlayableChanged()
    fun onPlayableStateChanged(isPlayableExist: Boolean)
}
