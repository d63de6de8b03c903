/*
 * Translates each Tencent IUiListener outcome into a ShareResult code for the given platform and
 * delivers it to the callback held in ShareCallbackHolder. Each handler clears the holder after
 * delivering, so one result is reported for each registered callback. When no callback is set, the
 * event is dropped.
 */
package com.talrabex.biz.share.open_sdk.qq

import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.open_sdk.ShareCallbackHolder
import com.talrabex.biz.share.open_sdk.ShareResult
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * QQ分享和QQ空间的callback一样，因此统一处理。
 */
class QqShareListener(private val channel: SharePlatform) : IUiListener {

    override fun onCancel() {
        ShareCallbackHolder.callback?.let { callback ->
            val shareResult = ShareResult(channel)
            shareResult.errorCode = ShareResult.CODE_CANCEL
            callback.onResult(shareResult)

            ShareCallbackHolder.clear()
        }
    }

    override fun onComplete(response: Any?) {
        ShareCallbackHolder.callback?.let { callback ->
            val shareResult = ShareResult(channel)
            shareResult.errorCode = ShareResult.CODE_SUCCESS
            callback.onResult(shareResult)
            ShareCallbackHolder.clear()
        }
    }

    /**
     * The UiError detail is not passed on; every error maps to CODE_ERROR_UNKNOWN.
     */
    override fun onError(error: UiError?) {
        ShareCallbackHolder.callback?.let { callback ->
            val shareResult = ShareResult(channel)
            shareResult.errorCode = ShareResult.CODE_ERROR_UNKNOWN
            callback.onResult(shareResult)
            ShareCallbackHolder.clear()
        }
    }

    /**
     * A warning is reported as CODE_WARN and, like the other outcomes, ends the pending share.
     */
    override fun onWarning(code: Int) {
        ShareCallbackHolder.callback?.let { callback ->
            val shareResult = ShareResult(channel)
            shareResult.errorCode = ShareResult.CODE_WARN
            callback.onResult(shareResult)
            ShareCallbackHolder.clear()
        }
    }
}
