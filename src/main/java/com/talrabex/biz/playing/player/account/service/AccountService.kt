package com.talrabex.biz.playing.player.account.service

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Marker interface. It adds nothing beyond ServiceLifecycle.
 */
interface AccountService : ServiceLifecycle
