package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Loads the device ids once the privacy policy is agreed. */
class DeviceManagerInitTask(context: Context) : InitTask(context, "DeviceManagerInitTask", false) {
    override fun stage(): InitStage = PrivacyCheckEnd

    override fun run() {
        DeviceManager.init()
    }
}
