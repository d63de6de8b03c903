/*
 * Sets up app-wide metadata during the ApplicationOnCreate stage. It first hands the Application
 * to AppContext, then builds one AppMeta from fixed literal values and passes it to
 * AppInfoHolder.setup together with the Application.
 */
package com.talrabex.biz.main.init

import android.app.Application
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.AppMeta
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.util.AppContext

class AppMetaInitTask(private val application: Application) : InitTask(application, "AppMetaInitTask", false) {

    override fun initStage(): InitStage = ApplicationOnCreate

    override fun run() {
        // AppContext receives the Application before AppInfoHolder.setup runs.
        AppContext.setApplication(application)

        // Every argument is a literal, so the metadata is the same on every launch; the leading
        // number is passed in its decimal string form.
        val appInfo =
            AppMeta(
                8478.toString(),
                "luna",
                "汽水音乐",
                10030010,
                "1.3.0",
                "ae432cb65b39e52716f2fbc0c89863e094f43f9b",
                "2022-04-26 20:47",
                "HEAD",
                "null",
                "Luna Android Appstore Release",
                false
            )
        AppInfoHolder.setup(application, appInfo)
    }
}
