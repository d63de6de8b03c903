package com.talrabex.biz.playing.player.event

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Declares no members; all behaviour comes from ServiceLifecycle2.
 */
interface PlayerEventService : ServiceLifecycle2
