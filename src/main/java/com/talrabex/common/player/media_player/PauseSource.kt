/*
 * Lists where a pause came from, each object carrying a fixed snake_case label that is private to
 * the class.
 */
package com.talrabex.common.player.media_player

sealed class PauseSource(private val overOperation: String) {

    object AudioFocusLoss: PauseSource("audio_focus_loss")
    object ClickNotification: PauseSource("click_notification")
    object MediaSession : PauseSource("media_session")
    object LockScreen : PauseSource("lock_screen")
    object PlayPageIcon : PauseSource("play_page_play_icon")
}
