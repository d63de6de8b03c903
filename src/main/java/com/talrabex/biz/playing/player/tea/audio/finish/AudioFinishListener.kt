package com.talrabex.biz.playing.player.tea.audio.finish

import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * It adds no members and only exposes ServiceLifecycle2 under this type.
 */
interface AudioFinishListener : ServiceLifecycle2
