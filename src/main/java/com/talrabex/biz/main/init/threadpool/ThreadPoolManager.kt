package com.talrabex.biz.main.init.threadpool

import com.talrabex.common.util.AppUtils

/**
 * The thread pools' setup: ThreadPoolInjectTask hands it the app's debug switch at start.
 */
class ThreadPoolManager private constructor() {
    @Volatile
    var isDebug = false
        private set

    fun inject(debugUtils: AppUtils.DebugUtils) {
        isDebug = debugUtils.isDebug()
    }

    companion object {
        val instance = ThreadPoolManager()
    }
}
