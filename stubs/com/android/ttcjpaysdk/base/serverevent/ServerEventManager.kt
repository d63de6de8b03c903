// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's report of user actions to the pay server, which can't be reached here: the report is dropped.
package com.android.ttcjpaysdk.base.serverevent

import org.json.JSONObject

class ServerEventManager {
    fun eventUpload(event: JSONObject) {
    }

    companion object {
        private val instance = ServerEventManager()

        fun getInstance() = instance
    }
}
