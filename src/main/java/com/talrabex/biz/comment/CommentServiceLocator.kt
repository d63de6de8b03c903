/*
 * Resolves the ICommentService implementation for callers and exposes it to Java both as a static
 * getter and as getCommentService. The getter first consults PatchProxy statically with index 4.
 * Otherwise it takes the value from e.a().a for the interface class.
 */
package com.talrabex.biz.comment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.framework.services.e

object CommentServiceLocator {
    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    val commentService: ICommentService?
        @JvmName("commentService") get() {
            val proxy = PatchProxy.proxy(emptyArray(),
                    null,
                    changeRedirect, true, 4)
            if (proxy.isSupported) return proxy.result as ICommentService?

            val service = e.a().a(ICommentService::class.java)
            // A null result is still returned. It is only logged at error level when LazyLogger's
            // current level allows ERROR, and the logger is initialized first if needed.
            if (service == null) {
                val logger = LazyLogger
                val tag = logger.formatTag("IDebugServices")
                if (logger.currentLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!logger.isInitialized()) {
                        logger.initialize()
                    }
                    ALog.e(logger.formatTag(tag), "getDebugService return null")
                }
            }
            return service
        }

    @JvmStatic
    fun getCommentService(): ICommentService? = commentService
}
