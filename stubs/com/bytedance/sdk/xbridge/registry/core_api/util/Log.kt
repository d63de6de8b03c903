// Stand-in (BDX bridge SDK, not served): debug log of the live bridges.
package com.bytedance.sdk.xbridge.registry.core_api.util

import android.util.Log
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridge

fun Collection<BDXBridge>.log() {
    Log.d("BDXBridgeManager", "bridges: $size")
}
