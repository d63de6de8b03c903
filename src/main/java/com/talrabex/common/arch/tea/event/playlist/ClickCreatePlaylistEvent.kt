package com.talrabex.common.arch.tea.event.playlist

import com.talrabex.common.tea.event.BaseEvent

/**
 * The user tapped "create playlist" in the playlist chooser.
 */
class ClickCreatePlaylistEvent : BaseEvent("click_create_playlist")
