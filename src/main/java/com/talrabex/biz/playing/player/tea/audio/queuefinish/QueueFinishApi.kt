package com.talrabex.biz.playing.player.tea.audio.queuefinish

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * The player plug-in that reports a queue played to its end (queue_finish).
 */
interface QueueFinishApi : ServiceLifecycle
