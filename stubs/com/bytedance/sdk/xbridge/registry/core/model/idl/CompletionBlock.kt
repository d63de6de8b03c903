// Stand-in for the XBridge IDL result callback (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.model.idl

interface CompletionBlock<R : XBaseResultModel> {
    fun onSuccess(result: R, msg: String = "")

    fun onFailure(code: Int, msg: String = "", data: R? = null)
}
