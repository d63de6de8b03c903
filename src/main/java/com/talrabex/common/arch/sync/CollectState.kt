/*
 * A Syncable collected flag with a count; needsSync is true only while isCollected is true,
 * whatever collectCount holds.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.sync.Syncable

data class CollectState(val isCollected: Boolean, val collectCount: Int) : Syncable {
    override fun needsSync(): Boolean {
        return isCollected
    }

    override fun toString(): String {
        return "CollectState(isCollected=$isCollected, collectCount=$collectCount)"
    }
}
