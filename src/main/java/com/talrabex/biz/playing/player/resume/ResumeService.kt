package com.talrabex.biz.playing.player.resume

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * The player plug-in slot for resuming playback; its lifecycle comes from ServiceLifecycle.
 */
interface ResumeService : ServiceLifecycle
