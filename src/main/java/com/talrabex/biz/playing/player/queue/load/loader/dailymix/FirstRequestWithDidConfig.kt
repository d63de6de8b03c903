package com.talrabex.biz.playing.player.queue.load.loader.dailymix

import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.PayRepoProvider

/**
 * Defaults to true. resetFirstRequest stores false through DeviceConfigManager.
 */
object FirstRequestWithDidConfig : PayRepoProvider<Boolean>("first_request_with_did", true, repo = DeviceConfigManager) {
    fun resetFirstRequest() {
        update(false)
    }
}
