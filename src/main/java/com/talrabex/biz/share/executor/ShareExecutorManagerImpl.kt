/*
 * Routes share requests to one executor per platform, based on the strategy from
 * ShareStrategyResolver. When the resolver returns null, the strategy falls back to COPY. SDK uses
 * the platform map, SYSTEM uses the system executor, and COPY uses the link executor. Paired
 * platforms such as both QQ targets share one executor instance.
 */
package com.talrabex.biz.share.executor

import android.content.Context
import com.talrabex.biz.share.ShareCallback
import com.talrabex.biz.share.ShareLogger
import com.talrabex.biz.share.config.ShareStrategy
import com.talrabex.biz.share.config.ShareStrategyResolver
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.common.arch.sync.net.ShareInfo
import com.talrabex.common.arch.util.toJson

class ShareExecutorManagerImpl : IShareExecutorManager {
    private val qqExecutor: ShareExecutor = QqShareExecutor()
    private val wechatExecutor: ShareExecutor = WeChatShareExecutor()
    private val weiboExecutor: ShareExecutor = WeiboShareExecutor()
    private val douyinExecutor: ShareExecutor = DouyinShareExecutor()
    private val copyLinkExecutor: ShareExecutor = LinkShareExecutor()
    private val systemExecutor: ShareExecutor = SystemShareExecutor()

    /**
     * Platforms not listed here get no SDK executor and always report isInstalled false.
     */
    private val executorsByPlatform: HashMap<SharePlatform, ShareExecutor> = hashMapOf(
            SharePlatform.QQ_QZONE to qqExecutor,
            SharePlatform.QQ_FRIENDS to qqExecutor,
            SharePlatform.WECHAT_MOMENT to wechatExecutor,
            SharePlatform.WECHAT_FRIENDS to wechatExecutor,
            SharePlatform.WEIBO_POST to weiboExecutor,
            SharePlatform.DOUYIN_FRIENDS to douyinExecutor,
            SharePlatform.DOUYIN_DAILY to douyinExecutor,
            SharePlatform.CLIP_BOARD_COPY_LINK to copyLinkExecutor
    )

    override fun share(context: Context, sharePlatform: SharePlatform, shareInfo: ShareInfo, callback: ShareCallback?) {
        // The strategy is resolved once for the log and again for dispatch.
        ShareLogger.logShareClick(sharePlatform.platformName, getStrategy(sharePlatform).name, shareInfo.toJson())
        when (getStrategy(sharePlatform)) {
            ShareStrategy.SDK -> {
                // A platform missing from the map does nothing under SDK, and the callback is
                // never invoked.
                executorsByPlatform[sharePlatform]?.share(context, sharePlatform, shareInfo, callback)
            }
            ShareStrategy.SYSTEM -> {
                systemExecutor.share(context, sharePlatform, shareInfo, callback)
            }
            ShareStrategy.COPY -> {
                copyLinkExecutor.share(context, sharePlatform, shareInfo, callback)
            }
        }
    }

    override fun canShare(context: Context, sharePlatform: SharePlatform): Boolean {
        return getStrategy(sharePlatform).let {
            // isInstalled gates every strategy. Example: WEIBO_POST with SYSTEM needs only
            // executor.canShare; with SDK it also needs executor.isInstalled to be true.
            isInstalled(context, sharePlatform) && if (it == ShareStrategy.SDK) {
                executorsByPlatform[sharePlatform]?.isInstalled(context, sharePlatform) == true
            } else true
        }
    }

    /**
     * Delegates to the executor's canShare, which for BaseShareExecutor subclasses is
     * ShareAppLauncher.isPlatformAvailable.
     */
    override fun isInstalled(context: Context, sharePlatform: SharePlatform): Boolean =
            executorsByPlatform[sharePlatform]?.canShare(context, sharePlatform) ?: false

    private fun getStrategy(platform: SharePlatform) =
            ShareStrategyResolver.resolveStrategy(platform) ?: ShareStrategy.COPY
}
