package com.talrabex.biz.playing.player.preload

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * 预加载api
 */
interface PreloadApi : ServiceLifecycle {
}
