/*
 * Per-bridge cache of IDL method instances keyed by method name. It is filled on demand by
 * getBridge, eagerly by initBridges, or directly for compatibility methods. Each added instance is
 * reported to the permission register, when one is set, with the label DEFAULT.
 */
package com.bytedance.sdk.xbridge.registry.core_api

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.api.IReleasable
import com.bytedance.sdk.xbridge.registry.core_api.permission.PermissionRegister
import java.util.concurrent.ConcurrentHashMap

internal class BridgeLocalPool : IReleasable {
  private val map = ConcurrentHashMap<String, IDLXBridgeMethod>()

  fun getBridge(bridgeName: String, platformType: XBridgePlatformType): IDLXBridgeMethod? {
    // The lookup ignores platformType, so a method cached for one platform is returned for any
    // later platform under the same name.
    val local = map[bridgeName]
    if (local != null) {
      return local
    }
    val instance = XBridge.findIDLMethodClass(platformType, bridgeName)?.newInstance()
    if (instance != null) {
      map[bridgeName] = instance
      PermissionRegister.permission?.onPermissionAdd(
        instance.name,
        "DEFAULT",
        instance.access
      )
      return instance
    }
    return null
  }

  fun initBridges() {
    XBridge.getIDLMethodList(XBridgePlatformType.ALL)?.forEach {
      val bridge = it.value.newInstance() as IDLXBridgeMethod
      map[bridge.name] = bridge
      PermissionRegister.permission?.onPermissionAdd(
        bridge.name,
        "DEFAULT",
        bridge.access
      )
    }
  }

  /**
   * 支持兼容
   */
  fun registerCompatBridge(bridge: IDLXBridgeMethod) {
    // Replaces any method already cached under the same name.
    map[bridge.name] = bridge;
    PermissionRegister.permission?.onPermissionAdd(
      bridge.name,
      "DEFAULT",
      bridge.access
    )
  }

  override fun release() {
    // Each cached method is released and then the cache is emptied, so a later getBridge creates
    // fresh instances.
    map.forEach {
      it.value.release()
    }
    map.clear()
  }
}
