// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.protocol.interfaces

interface IBridgeMethodCallback {
    fun onBridgeResult(parcel: Any)
}
