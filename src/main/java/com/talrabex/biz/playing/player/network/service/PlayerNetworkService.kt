package com.talrabex.biz.playing.player.network.service

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Marker service that declares no members beyond those inherited from ServiceLifecycle.
 */
interface PlayerNetworkService: ServiceLifecycle
