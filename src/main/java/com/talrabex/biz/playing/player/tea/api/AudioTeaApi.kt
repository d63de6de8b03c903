package com.talrabex.biz.playing.player.tea.api

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Declares nothing beyond ServiceLifecycle; AudioServiceRegistry implements it.
 */
interface AudioTeaApi : ServiceLifecycle
