/*
 * Contract used by callers to run a share and to ask whether a platform can be offered.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.sync.net.ShareInfo

interface IShareExecutorManager {
    /**
     * Callers going through this interface may omit the callback, which then defaults to null.
     */
    fun share(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback? = null)
    fun canShare(context: Context, sharePlatform: SharePlatform): Boolean
    fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean
}
