package com.talrabex.biz.playing.player.action

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Marker interface. It adds nothing beyond ServiceLifecycle.
 */
interface ReportActionService : ServiceLifecycle
