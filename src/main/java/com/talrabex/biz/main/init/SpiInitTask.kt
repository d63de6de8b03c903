/*
 * Sets the c_3 field of the object returned by e.a() to false during ApplicationOnCreate.
 */
package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.ss.android.ugc.aweme.framework.services.e

class SpiInitTask (context: Context) : InitTask(context, "SpiInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun execute() {
        e.a().c_3 = false
    }
}
