/*
 * Carries one SDK share outcome: the source platform plus an errorCode that stays 0 until a
 * handler assigns a CODE_ constant.
 */
package com.talrabex.biz.share.open_sdk

import com.talrabex.biz.share.controller.SharePlatform

/**
 * Result of SDK share behavior.
 */
class ShareResult(private val channelShare: SharePlatform) {
    companion object {
        const val CODE_SUCCESS = 10000
        const val CODE_CANCEL = 10001
        const val CODE_ERROR_UNKNOWN = 10002
        const val CODE_WARN = 10003
    }

    var errorCode: Int = 0
}
