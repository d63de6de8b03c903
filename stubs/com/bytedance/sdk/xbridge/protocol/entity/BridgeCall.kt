// Stand-in for a JS bridge call (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.protocol.entity

class BridgeCall {
    enum class PlatForm { Web, Lynx }

    var callbackId: String = ""
    var bridgeName: String = ""
    var nameSpace: String = "DEFAULT"
    var rawReq: String? = null
    var params: Any? = null
    var platform: PlatForm = PlatForm.Web
    var timestamp: Long = System.currentTimeMillis()
    var url: String? = null

    override fun toString() = "BridgeCall($bridgeName, $platform, $callbackId, $url)"
}
