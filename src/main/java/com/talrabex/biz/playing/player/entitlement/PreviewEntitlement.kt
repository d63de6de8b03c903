package com.talrabex.biz.playing.player.entitlement

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Its lifecycle callbacks come from ServiceLifecycle.
 */
interface PreviewEntitlement: ServiceLifecycle
