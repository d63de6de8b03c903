package com.talrabex.biz.playing.player.tea.api

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Declares nothing beyond ServiceLifecycle2; AudioServiceRegistry implements it.
 */
interface AudioTeaApi : ServiceLifecycle2
