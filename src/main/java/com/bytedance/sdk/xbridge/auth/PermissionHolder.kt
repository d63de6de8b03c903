/*
 * Keeps a registry of bridge access levels for each namespace. onPermissionAdd creates a
 * PermissionPool for a namespace the first time it is seen and stores the access value, and the
 * lookup methods read it back, returning null or false for unknown namespaces.
 */
package com.bytedance.sdk.xbridge.auth

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core_api.interfaces.IPermission
import java.util.concurrent.ConcurrentHashMap

object PermissionHolder : IPermission {
    private val mNameSpaceHolder =
            ConcurrentHashMap<String, PermissionPool>()
    const val DEFAULT_NAMESPACE = "DEFAULT"

    override fun onPermissionAdd(name: String, namespace: String,
                                 access: IDLXBridgeMethod.Access) {
        var permissionPool = mNameSpaceHolder[namespace]
        if (permissionPool == null) {
            permissionPool = PermissionPool()
            // If another thread inserted a pool after the null check, putIfAbsent returns that
            // pool, so concurrent adds share one pool and none is lost.
            permissionPool = mNameSpaceHolder.putIfAbsent(namespace, permissionPool) ?: permissionPool
        }
        permissionPool.add(name, access.value)
    }

    fun getBridgeAccess(
            namespace: String,
            bridgeName: String): PermissionPool.Access? {
        return mNameSpaceHolder[namespace]?.getAccess(bridgeName)
    }

    fun hasBridgeAccess(namespace: String, bridgeName: String): Boolean {
        return mNameSpaceHolder[namespace]?.getAccess(bridgeName) != null
    }

}
