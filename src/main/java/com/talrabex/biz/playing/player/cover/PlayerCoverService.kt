package com.talrabex.biz.playing.player.cover

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Marker interface that adds no members beyond ServiceLifecycle2.
 */
interface PlayerCoverService : ServiceLifecycle2
