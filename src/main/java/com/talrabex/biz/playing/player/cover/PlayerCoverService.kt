package com.talrabex.biz.playing.player.cover

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Marker interface that adds no members beyond ServiceLifecycle.
 */
interface PlayerCoverService : ServiceLifecycle
