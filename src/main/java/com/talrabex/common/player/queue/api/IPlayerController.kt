package com.talrabex.common.player.queue.api

/**
 * The name the playing service and its facade use for [PlayerController].
 */
typealias IPlayerController = PlayerController
