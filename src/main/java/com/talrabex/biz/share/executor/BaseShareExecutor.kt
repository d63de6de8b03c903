/*
 * Template for platform executors: share wraps the subclass doShare, sends ShareResult.Success to
 * the callback and logs true once doShare returns without throwing. Any Exception is turned into
 * Failure.Error and logged as false. Success therefore means the hand-off returned, not that the
 * target app finished the share.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.ShareLogger
import com.talrabex.biz.share.ShareResult
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.helper.ShareAppLauncher
import com.talrabex.common.arch.sync.net.ShareInfo

abstract class BaseShareExecutor : ShareExecutor {
    override fun share(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        try {
            doShare(context, sharePlatform, shareInfo, callback)
            callback?.onResult(ShareResult.Success, shareInfo)
            ShareLogger.logShareResult(true)
        } catch (e: Exception) {
            callback?.onResult(ShareResult.Failure.Error(e), shareInfo)
            ShareLogger.logShareResult(false, "Share with an Exception", e)
        }
    }

    /**
     * Availability is decided entirely by ShareAppLauncher for the given platform.
     */
    override fun canShare(context: Context, sharePlatform: SharePlatform): Boolean {
        return ShareAppLauncher.isPlatformAvailable(context, sharePlatform)
    }

    abstract fun doShare(context: Context, platform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?)
}
