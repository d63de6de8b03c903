/*
 * At the ApplicationOnCreate stage, installs a new NavigationErrorHandler in the static
 * GlobalErrorHandler.handler, so navigation errors go to it from the app's creation on.
 */
package com.talrabex.biz.main.init

import android.content.Context
import androidx.navigation.GlobalErrorHandler
import com.talrabex.biz.main.init.navigation.NavigationErrorHandler
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/** Reports the navigation errors through NavigationErrorHandler. */
class NavigationExceptionHandlerInitTask(context: Context) : InitTask(context, "NavigationExceptionHandlerInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun run() {
        GlobalErrorHandler.handler = NavigationErrorHandler()
    }
}
