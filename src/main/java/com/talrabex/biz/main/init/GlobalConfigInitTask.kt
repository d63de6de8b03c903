package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Marks the point after which the global configuration may be read; the tasks that read it name this one. */
class GlobalConfigInitTask(context: Context) : InitTask(context, "GlobalConfigInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {}
}
