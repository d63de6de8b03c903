// Stand-in (BDX bridge SDK, not served): one bridge call as its monitors see it.
package com.bytedance.sdk.xbridge.protocol.impl.monitor

import org.json.JSONObject

class MonitorEntity {
    var name: String? = null
    var url: String? = null
    var beginTime: Long? = null
    var endTime: Long? = null
    var code: Int? = null
    var message: String? = null
    var rawResult: JSONObject? = null
    var rawRequest: JSONObject? = null
}
