package com.talrabex.biz.main.init.startup

/** Whether this cold start opens one of the app's own entry activities. */
object ColdStartFlag {
    var isValid = true
        private set

    fun setValid(valid: Boolean) {
        isValid = valid
    }
}
