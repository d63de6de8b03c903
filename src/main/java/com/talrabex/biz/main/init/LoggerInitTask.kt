/*
 * Registered for the ApplicationOnCreate stage. Its run only calls LazyLogger.initLogger, so the
 * logger's set-up itself lives there.
 */
package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Sets up the app's logger. */
class LoggerInitTask(context: Context) : InitTask(context, "LoggerInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        LazyLogger.initLogger()
    }
}
