/*
 * At the ApplicationOnCreate stage, hands AppUtils.DebugUtils to inject on the shared
 * ThreadPoolManager instance. The task does nothing else.
 */
package com.talrabex.biz.main.init

import android.content.Context

import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.util.AppUtils
import com.talrabex.biz.main.init.threadpool.ThreadPoolManager

class ThreadPoolInjectTask(context: Context): InitTask(context, "ThreadPoolInjectTask", false) {

  override fun run() {
    ThreadPoolManager.instance.inject(AppUtils.DebugUtils)
  }

  override fun getStage(): InitStage = ApplicationOnCreate

}
