/*
 * Lifecycle-managed service type that the audio play failure tracker implements.
 */
package com.talrabex.biz.playing.player.tea.performance.av.failed

import com.talrabex.common.service.base.api.ServiceLifecycle

interface AudioPlayFailedService : ServiceLifecycle
