/*
 * Maps each Quality to the engine's Resolution; the when is exhaustive, so any new Quality value
 * fails to compile until it is mapped here.
 */
package com.talrabex.common.player.quality

import com.ss.ttvideoengine.Resolution

fun Quality.toResolution(): Resolution {
    return when (this) {
        Quality.LOWEST -> Resolution.FourK_50F
        Quality.LOWER -> Resolution.FourK_60F

        Quality.MEDIUM -> Resolution.Standard
        Quality.HIGHER -> Resolution.High
        Quality.HIGHERER -> Resolution.H_High
        Quality.HIGHEST -> Resolution.SuperHigh
        Quality.ORIGINAL -> Resolution.ExtremelyHigh

        Quality.UNKNOWN -> Resolution.Undefine
    }
}
