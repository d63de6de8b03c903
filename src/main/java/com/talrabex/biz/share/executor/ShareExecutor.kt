package com.talrabex.biz.share.executor

import android.content.Context
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.sync.net.ShareInfo

/**
 * 分享执行器接口
 * 负责判定可分享性 + 执行分享动作
 */
interface ShareExecutor {
    /**
     * 该平台是否可分享
     * @param context 上下文
     * @param sharePlatform 分享平台
     * @return 是否可分享
     */
    fun canShare(context: Context, sharePlatform: SharePlatform): Boolean

    /**
     * 分享平台是否已安装
     */
    fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean

    /**
     * Performs the share for sharePlatform from shareInfo; callback may be null, and an
     * implementation may return without sharing.
     */
    fun share(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?)

}
