package com.talrabex.biz.main.init

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** The app has one (dark) look of its own: the system night mode is not followed. */
class DisableDarkModeInitTask(context: Context) : InitTask(context, "DisableDarkModeInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
