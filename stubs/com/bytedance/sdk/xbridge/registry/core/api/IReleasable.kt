// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.api

interface IReleasable {
    fun release()
}
