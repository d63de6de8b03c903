/*
 * Wraps an engine Resolution as IResolution, reading its definition once at conversion; null stays
 * null.
 */
package com.talrabex.common.player.kit.resolution

import com.talrabex.common.player.kit.model.IResolution
import com.ss.ttvideoengine.Resolution

object ResolutionMapper {
    fun convert(resolution: Resolution?): IResolution? = resolution?.let {
        object : IResolution {
            override val definition: String = it.definition
        }
    }
}
