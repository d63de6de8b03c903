package com.talrabex.biz.main.init.startup

import android.content.ContextWrapper
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.init.RockerConfig

/**
 * The first task of every process's start, set up before the application has a context of its
 * own: it logs the start.
 */
class StartupInitTask : InitTask(ContextWrapper(null), "StartupInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        RockerConfig.log { "StartupInitTask-> start of process ${android.os.Process.myPid()}" }
    }
}
