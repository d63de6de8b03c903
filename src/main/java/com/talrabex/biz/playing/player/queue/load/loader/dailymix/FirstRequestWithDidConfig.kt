/*
 * Device-level boolean flag, defaulting to true, that the daily-mix loader reads and switches off
 * after using it.
 */
package com.talrabex.biz.playing.player.queue.load.loader.dailymix

import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.BooleanConfig

object FirstRequestWithDidConfig : BooleanConfig("first_request_with_did", true, true, DeviceConfigManager) {
    fun resetFirstRequest() {
        updateValue(false)
    }
}
