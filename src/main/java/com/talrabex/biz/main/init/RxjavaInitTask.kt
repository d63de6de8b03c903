package com.talrabex.biz.main.init

import android.content.Context
import com.ss.android.agilelogger.ALog
import io.reactivex.plugins.RxJavaPlugins
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Logs errors that no subscriber takes instead of letting them end the process. */
class RxjavaInitTask(context: Context) : InitTask(context, "RxjavaInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        RxJavaPlugins.setErrorHandler { ALog.e("RxjavaInitTask", "undeliverable error", it) }
    }
}
