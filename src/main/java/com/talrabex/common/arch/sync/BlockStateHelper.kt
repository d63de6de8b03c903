/*
 * Looks up the UserBlockSync service and decodes block states: 0 means cancel-block, 1 means
 * block, and any other value matches neither.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.sync.SyncServiceManager

fun getUserBlockSync(): UserBlockSync? {
    return SyncServiceManager.getSyncService(UserBlockSync::class.java)
}

fun isCancelBlockState(state: Int) = state == 0

fun isBlockState(state: Int) = state == 1

/**
 * The functions above, in the object form that callers name.
 */
object BlockStateHelper {
    /**
     * Renamed on the JVM because the default getter name would clash with getUserBlockSync below.
     */
    @get:JvmName("userBlockSyncValue")
    val userBlockSync: UserBlockSync?
        get() = getUserBlockSync()

    fun getUserBlockSync(): UserBlockSync? = com.talrabex.common.arch.sync.getUserBlockSync()

    fun isBlockState(state: Int) = com.talrabex.common.arch.sync.isBlockState(state)
}
