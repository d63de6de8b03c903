package com.talrabex.common.sync

/**
 * provide customized sync services.
 */
interface SyncServiceProvider {
  /**
   * Asked by SyncServiceManager only when no instance is cached for the class; the returned
   * instance is cached.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T: BaseSyncService<*, *>> getSyncService(clazz: Class<T>): T
}
