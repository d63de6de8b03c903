package com.talrabex.biz.download.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.thread.ThreadPools
import io.reactivex.Scheduler

/**
 * 数据库操作所用的调度器
 */
object SchedulerProvider : () -> Scheduler {

    /**
     * Implementing () -> Scheduler lets this object serve directly as a lazy initializer. All
     * repository work runs on ThreadPools.getDbScheduler().
     */
    override fun invoke(): Scheduler {
        val patchResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            1141
        )
        if (patchResult.isSupported) {
            return patchResult.result as Scheduler
        }
        return ThreadPools.getDbScheduler()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
