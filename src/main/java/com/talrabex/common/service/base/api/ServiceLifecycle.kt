package com.talrabex.common.service.base.api

/**
 * Every hook is a no-op by default, so implementers override only what they use.
 */
interface ServiceLifecycle {
    fun destroy() {}
    fun onStart() {}
    fun onCreate(bid: String) {}

    /** The let-go hook under the name most plug-ins override; unbinding calls it after destroy. */
    fun onDestroy() {}
}
