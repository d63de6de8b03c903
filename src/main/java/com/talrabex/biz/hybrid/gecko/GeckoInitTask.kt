/*
 * Configures Gecko once a device id is emitted: the task runs at the MessageQueueIdle stage after
 * the device, config and Tea init tasks, and on each value from DeviceManager.observeDeviceId() it
 * builds a GeckoGlobalConfig from the networking implementation, StatisticSender, host, app id,
 * version code, Gecko param, device id and env type, then passes it to e_2.a().a(...).
 */
package com.talrabex.biz.hybrid.gecko

import android.content.Context
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.e_2
import com.talrabex.common.arch.config.GeckoConfig
import com.talrabex.common.arch.init.stage.MessageQueueIdle
import com.talrabex.common.arch.rxjava.defaultHandler
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.ContextUtil
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.util.AppContext

class GeckoInitTask(context: Context) : InitTask(context, "GeckoInitTask", false) {
    override fun getStage(): InitStage = MessageQueueIdle
    override fun getDependencies() = listOf("DeviceManagerInitTask", "ConfigInitTask", "TeaInitTask")

    override fun onStart() {
        // Errors from the device id stream go to defaultHandler, so initGeckoConfig does not run
        // for them.
        DeviceManager.observeDeviceId()
            .subscribe({
                initGeckoConfig()
            }, defaultHandler)
    }

    private fun initGeckoConfig() {
        val geckoGlobalConfig = GeckoGlobalConfig.a_2(AppContext.application)
            .a(GeckoNetworkingImpl())
            .a(StatisticSender)
            .c(GeckoConfig.instance.host).a(AppInfo.getAppId()).a(AppInfo.getVersionCode().toLong())
            .d(ContextUtil.instance.getGeckoParam(AppContext.application)).b(DeviceManager.deviceId)
            .a(GeckoConfig.instance.envType).a()

        e_2.a().a(geckoGlobalConfig)
    }
}
