package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Builds the shared Gson (with its type adapters) before the tasks that parse JSON. */
class GsonInitTask(context: Context) : InitTask(context, "GsonInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        JsonUtil.getGson()
    }
}
