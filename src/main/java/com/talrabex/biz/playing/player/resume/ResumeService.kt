package com.talrabex.biz.playing.player.resume

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * The player plug-in slot for resuming playback; its lifecycle comes from ServiceLifecycle2.
 */
interface ResumeService : ServiceLifecycle2
