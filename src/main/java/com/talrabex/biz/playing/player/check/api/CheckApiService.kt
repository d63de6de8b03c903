package com.talrabex.biz.playing.player.check.api

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Declares no members; all behaviour comes from ServiceLifecycle.
 */
interface CheckApiService : ServiceLifecycle
