package com.talrabex.biz.playing.player.event

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Declares no members; all behaviour comes from ServiceLifecycle.
 */
interface PlayerEventService : ServiceLifecycle
