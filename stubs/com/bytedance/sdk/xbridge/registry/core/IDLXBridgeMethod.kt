// Stand-in for the XBridge IDL method contract (BDX bridge SDK, not served): a named method with
// an access level, handed a call's params as a map and answering with a map.
package com.bytedance.sdk.xbridge.registry.core

import com.bytedance.sdk.xbridge.registry.core.api.IReleasable

interface IDLXBridgeMethod : IReleasable {
    val name: String
    val access: Access

    fun realHandle(params: Map<String, Any?>, callback: Callback, type: XBridgePlatformType)

    override fun release() {}

    interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    enum class Access(val value: String) {
        PUBLIC("public"), PROTECT("protected"), PRIVATE("private"), SECURE("secure")
    }
}
