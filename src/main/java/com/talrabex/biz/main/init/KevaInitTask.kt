package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** The key-value store needs no set-up of its own here; the tasks that read it name this one among their dependencies. */
class KevaInitTask(context: Context) : InitTask(context, "KevaInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {}

}
