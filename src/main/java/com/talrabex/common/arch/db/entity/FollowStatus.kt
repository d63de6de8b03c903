/*
 * Maps the integer follow relation between two accounts to a status. From a status it also derives
 * which follow action applies next and which status to show locally after that action. fromValue
 * and both extension functions call PatchProxy.proxy first and return its result when it is
 * supported.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class FollowStatus(val value: Int) {
    NONE(0),                  // 无关注关系
    FOLLOWING(1),             // 已关注
    FOLLOW_EACH_OTHER(2),     // 互相关注
    FOLLOWER(3),              // 被关注
    FOLLOW_REQUEST(4),        // 关注请求
    FOLLOW_EACH_OTHER_REQUEST(5);// 互相关注请求

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val NEXT_ACTION_FOLLOW = 1
        const val NEXT_ACTION_CANCEL = 2
        const val NEXT_ACTION_CONFIRM_CANCEL = 3

        /**
         * Searches all constants in order; any unmatched value, such as 9 or -1, falls back to
         * NONE.
         */
        fun fromValue(value: Int): FollowStatus {
            val result = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15178)
            if (result.isSupported) return result.result as FollowStatus
            return values().find { it.value == value } ?: NONE
        }

        /**
         * The when lists every constant without else, so adding a constant requires a new branch
         * here.
         */
        fun FollowStatus.nextAction(): Int {
            val result = PatchProxy.proxy(arrayOf(this), this@Companion, changeQuickRedirect, false, 15176)
            if (result.isSupported) return result.result as Int
            return when (this) {
                NONE,
                FOLLOWER, -> NEXT_ACTION_FOLLOW
                FOLLOWING,
                FOLLOW_EACH_OTHER, -> NEXT_ACTION_CANCEL
                FOLLOW_REQUEST,
                FOLLOW_EACH_OTHER_REQUEST, -> NEXT_ACTION_CONFIRM_CANCEL
            }
        }

        /**
         * Privacy only matters from FOLLOWER: a private account gives FOLLOW_EACH_OTHER_REQUEST,
         * otherwise FOLLOW_EACH_OTHER. Both request states fall to NONE through else.
         */
        fun FollowStatus.nextFakeFollowStatus(
                privacy: Boolean, // 是否隐私账号
        ): FollowStatus {
            // The Boolean reaches the proxy as a byte, 1 for true and 0 for false.
            val result = PatchProxy.proxy(arrayOf<Any>(this, (if (privacy) 1 else 0).toByte()), this@Companion,
                    changeQuickRedirect, false, 15177)
            if (result.isSupported) return result.result as FollowStatus
            return when (this) {
                NONE -> FollowStatus.FOLLOWING
                FOLLOWING -> FollowStatus.NONE
                FOLLOW_EACH_OTHER -> FollowStatus.FOLLOWER
                FOLLOWER -> {
                    if (privacy) FOLLOW_EACH_OTHER_REQUEST else FollowStatus.FOLLOW_EACH_OTHER
                }
                else -> FollowStatus.NONE

            }
        }

    }
}
