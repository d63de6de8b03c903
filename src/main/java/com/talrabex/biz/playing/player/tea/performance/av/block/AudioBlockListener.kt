package com.talrabex.biz.playing.player.tea.performance.av.block

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * Declares no members of its own; implementers get only ServiceLifecycle2.
 */
interface AudioBlockListener : ServiceLifecycle2
