/*
 * Untyped callback that accepts any number of nullable arguments in one invocation.
 */
package com.bytedance.sdk.xbridge.registry.core_api

interface Callback {
    fun invoke(vararg args: Any?)
}
