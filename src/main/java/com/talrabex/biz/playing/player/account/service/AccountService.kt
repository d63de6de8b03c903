package com.talrabex.biz.playing.player.account.service

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Marker interface. It adds nothing beyond ServiceLifecycle2.
 */
interface AccountService : ServiceLifecycle2
