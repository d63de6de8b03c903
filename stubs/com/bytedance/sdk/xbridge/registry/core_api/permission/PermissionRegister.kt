// Stand-in (BDX bridge SDK, not served): the access-level registry that method pools report to.
package com.bytedance.sdk.xbridge.registry.core_api.permission

import com.bytedance.sdk.xbridge.auth.PermissionHolder
import com.bytedance.sdk.xbridge.registry.core_api.interfaces.IPermission

object PermissionRegister {
    var permission: IPermission? = PermissionHolder
}
