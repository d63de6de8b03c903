/*
 * Runs in the FirstPageResumed stage. It obtains an IDebugServices through e.a().a and, when one
 * is returned, initialises it with AppContext.application.
 */
package com.talrabex.biz.main.init.debug

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.debug.IDebugServices
import com.talrabex.common.arch.init.stage.FirstPageResumed
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.util.AppContext
import com.ss.android.ugc.aweme.framework.services.e

class DebugInitTask(context: Context): InitTask(context, "DebugInitTask") {

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4606).isSupported) {
            return
        }
        // The result may be null. The ?. call then skips initialize, and the task ends with no
        // effect.
        val service = e.a().a(IDebugServices::class.java)
        service?.initialize(AppContext.application)
    }

    override fun stage(): InitStage = FirstPageResumed

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
