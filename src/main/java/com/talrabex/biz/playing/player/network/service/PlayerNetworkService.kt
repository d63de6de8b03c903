package com.talrabex.biz.playing.player.network.service

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Marker service that declares no members beyond those inherited from ServiceLifecycle2.
 */
interface PlayerNetworkService: ServiceLifecycle2
