// Stand-in for an XBridge IDL annotation (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.annotation

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod

annotation class XBridgePermission(val permission: IDLXBridgeMethod.Access)
