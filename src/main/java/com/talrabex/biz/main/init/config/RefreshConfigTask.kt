/*
 * Asks SettingsConfigManager to refresh during the MessageQueueIdle stage. ConfigInitTask, in the
 * ApplicationOnCreate stage, is the task that gives SettingsConfigManager its SettingsRepository.
 */
package com.talrabex.biz.main.init.config

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.arch.init.stage.MessageQueueIdle
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class RefreshConfigTask(context: Context) : InitTask(context, "RefreshConfigTask", false) {

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4530).isSupported) {
            return
        }
        SettingsConfigManager.refresh()
    }

    override fun stage(): InitStage {
        return MessageQueueIdle
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
