// Stand-in (BDX bridge SDK, not served): a host-side veto on bridge calls.
package com.bytedance.sdk.xbridge.auth.filter

import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall

interface IAuthFilter {
    /** True refuses the call. */
    fun shouldIntercept(call: BridgeCall): Boolean
}
