// Stand-in for an XBridge IDL annotation (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.annotation

annotation class XBridgeStringEnum(val option: Array<String>)
