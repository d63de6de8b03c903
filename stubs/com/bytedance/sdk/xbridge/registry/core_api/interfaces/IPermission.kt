// Stand-in (BDX bridge SDK, not served): where method access levels are recorded.
package com.bytedance.sdk.xbridge.registry.core_api.interfaces

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod

interface IPermission {
    fun onPermissionAdd(name: String, namespace: String, access: IDLXBridgeMethod.Access)
}
