/*
 * Pairs a fixed old follow status with a mutable new one; isSameStatus tells whether the change is
 * a no-op.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.FollowStatus

class FollowStatusChange(
    val oldStatus: FollowStatus,
    newStatus: FollowStatus
) {
    var newStatus = newStatus
        set(value) {
            field = value
        }

    fun isSameStatus(): Boolean {
        return oldStatus == newStatus
    }
}
