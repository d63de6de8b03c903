package com.talrabex.common.sync

/**
 * Used by PartitionedSyncService to pick between a server sync (true) and a listener notification
 * (false).
 */
interface Syncable {
  /**
   * determine the data need to be synced to server
   */
  fun needsSync(): Boolean
}
