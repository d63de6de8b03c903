package com.talrabex.biz.playing.player.entitlement

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Its lifecycle callbacks come from ServiceLifecycle2.
 */
interface PreviewEntitlement: ServiceLifecycle2
