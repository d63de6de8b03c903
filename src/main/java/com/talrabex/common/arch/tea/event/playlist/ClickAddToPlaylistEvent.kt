package com.talrabex.common.arch.tea.event.playlist

import com.talrabex.common.tea.event.BaseEvent

/**
 * The user tapped "add to playlist" for a track; AddToPlaylistEvent tells how adding it ended.
 */
class ClickAddToPlaylistEvent : BaseEvent("click_add_to_playlist")
