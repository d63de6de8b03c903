package com.talrabex.common.util

import android.app.Application
import android.content.Context

// AppContext's application under the names other callers use.

object ContextUtil {
    val context: Context
        get() = AppContext.application
}

object AppContextHolder {
    val application: Application
        get() = AppContext.application
}
