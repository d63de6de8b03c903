/*
 * Adapts a video engine Error to BaseLunaError, and adds the error type to the toString output.
 */
package com.talrabex.biz.playing.player.preload

import com.talrabex.common.arch.error.BaseLunaError
import com.ss.ttvideoengine.utils.Error

class PreloadError(private val mError: Error) : BaseLunaError(mError.code, mError.description) {

	override fun toString(): String {
		return "type: ${mError.type}, ${super.toString()}"
	}
}
