/*
 * Keeps PlayerLogger's enabled flag in step with the OpenPlayerLogConfig setting, but only in
 * debug builds. run copies the current config value into the logger once, then registers a
 * listener that passes each later value it reports on to the logger. getStage places the task in
 * the FirstPageResumed init stage.
 */
package com.talrabex.biz.main.main_activity.init

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.OpenPlayerLogConfig
import com.talrabex.common.arch.init.stage.FirstPageResumed
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.player.log.PlayerLogger
import com.talrabex.common.util.AppUtils

class PlayerLogInitTask(context: Context)
    : InitTask(context, "PlayerLogInitTask", false) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5040).isSupported) {
            return
        }

        // In non-debug builds run returns here, so neither the initial value nor the listener is
        // set up and PlayerLogger keeps whatever state it had.
        if (!AppUtils.DebugUtils.isDebug()) {
            return
        }

        // Applies the value the config holds at run time, so logging matches the setting before
        // the listener below has reported anything.
        PlayerLogger.setLogEnabled(OpenPlayerLogConfig.instance.enabled)
        OpenPlayerLogConfig.instance.addListener {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 5039).isSupported) {
                return@addListener
            }
            PlayerLogger.setLogEnabled(it)
        }
    }

    override fun getStage(): InitStage {
        return FirstPageResumed
    }
}
