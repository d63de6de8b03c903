// Stand-in for the XBridge platform kinds (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core

enum class XBridgePlatformType { ALL, WEB, LYNX }
