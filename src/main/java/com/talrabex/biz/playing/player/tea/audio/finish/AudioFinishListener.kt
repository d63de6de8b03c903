package com.talrabex.biz.playing.player.tea.audio.finish

import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * It adds no members and only exposes ServiceLifecycle under this type.
 */
interface AudioFinishListener : ServiceLifecycle
