/*
 * Configures the BdTuring service once the PrivacyCheckEnd stage is reached. run fills a
 * BdTuringConfig builder with the app version, channels, app id, system language, device id and
 * install id. It then attaches an event adapter, a provider of the last resumed activity,
 * TwiceVerifyHandler and a network adapter. The finished config is then passed to
 * com.bytedance.bdturing.a_2.a().
 */
package com.talrabex.biz.me.account.init

import android.app.Activity
import android.content.Context
import com.bytedance.bdturing.BdTuringConfig
import com.bytedance.bdturing.d_2
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import org.json.JSONObject
import java.util.Locale

/**
 * BdTuring 初始化
 */
class BdTuringInitTask(context: Context) : InitTask(
    context, TAG,
    false
) {
    companion object {
        private const val TAG = "BdTuringInitTask"
    }

    override fun getStage(): InitStage = PrivacyCheckEnd

    override fun run() {
        val builder = BdTuringConfig.a_2()
            .a(AppInfo.getVersionName())
            .b(AppInfo.getChannel())
            .c(AppInfo.getAppId())
            .d(Locale.getDefault().language)
            .e(AppInfo.getAppChannel().value)
            .g(DeviceManager.deviceId)
            .f(DeviceManager.installId)


        // Sends BdTuring events to the same com.bytedance.applog.a_2.a call that AccountConfig's
        // monitor uses.
        val callback = { eventName: String, params: JSONObject? ->
            com.bytedance.applog.a_2.a(eventName, params)
        }

        val config = builder
            .a(AppLogEventAdapter(callback))
            .a(CurrentActivityProvider)
            .a(TwiceVerifyHandler)
            .a(ttnetAdapter())

        com.bytedance.bdturing.ttnet.a_2.b()

        // Runs last, after every builder value and adapter has been set on config.
        com.bytedance.bdturing.a_2.a().a(config)
    }

    private fun ttnetAdapter() = com.bytedance.bdturing.ttnet.a_2.b()

    private object CurrentActivityProvider : d_2 {
        // Null when no activity is tracked or the reference no longer holds one.
        override fun a(): Activity? = ActivityStackTracker.lastResumedActivity?.get()
    }
}
