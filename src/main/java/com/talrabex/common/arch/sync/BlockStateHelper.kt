package com.talrabex.common.arch.sync

import com.talrabex.common.sync.SyncServiceManager

fun getUserBlockSync(): UserBlockSync? {
    return SyncServiceManager.getSyncService2(UserBlockSync::class.java)
}

/**
 * 0 and 1 are the only values syncToServer tells apart.
 */
fun isCancelBlockState(state: Int) = state == 0

fun isBlockState(state: Int) = state == 1
