package com.talrabex.common.arch.tea.event.playlist

import com.talrabex.common.tea.event.BaseEvent

/**
 * The user tapped "create playlist".
 */
class ClickCreatePlaylistEvent : BaseEvent("click_create_playlist")
