package com.talrabex.biz.playing.player.tea.performance.av.block

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Declares no members of its own; implementers get only ServiceLifecycle.
 */
interface AudioBlockListener : ServiceLifecycle
