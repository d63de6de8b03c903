// Stand-in (BDX bridge SDK, not served): told when a view gets its bridge.
package com.bytedance.sdk.xbridge.registry.core_api

import android.view.View

interface BridgeInitListener {
    fun onInit(view: View, bridge: BDXBridge)
}
