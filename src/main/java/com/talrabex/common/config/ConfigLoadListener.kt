package com.talrabex.common.config

/** Told when a config manager's source has finished loading, or failed to. */
interface ConfigLoadListener {
    fun onConfigLoaded(success: Boolean)
}
