/*
 * Hands out the Application that AppContext holds, under another package and name.
 */
package com.talrabex.common.util.app

import android.app.Application
import com.talrabex.common.util.AppContext

object ContextHolder {
    fun getApplication(): Application = AppContext.application
}
