/*
 * Lifecycle-only service contract implemented by the audio play-start performance tracker.
 */
package com.talrabex.biz.playing.player.tea.performance.av.start

import com.talrabex.common.service.base.api.ServiceLifecycle

interface AudioPlayStartService : ServiceLifecycle
