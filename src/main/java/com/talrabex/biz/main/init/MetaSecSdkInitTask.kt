package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.biz.main.init.metasec.MetaSecManager
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Starts the security SDK once the privacy policy is agreed. */
class MetaSecSdkInitTask(context: Context) : InitTask(context, "MetaSecSdkInitTask", false) {
    override fun stage(): InitStage = PrivacyCheckEnd

    override fun run() {
        MetaSecManager.start()
    }
}
