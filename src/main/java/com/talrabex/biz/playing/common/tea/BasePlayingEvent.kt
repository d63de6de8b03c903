package com.talrabex.biz.playing.common.tea

import com.talrabex.common.tea.event.BaseEvent

/**
 * An event of the play page and player, sent like any other tracking event.
 */
abstract class BasePlayingEvent(name: String) : BaseEvent(name)
