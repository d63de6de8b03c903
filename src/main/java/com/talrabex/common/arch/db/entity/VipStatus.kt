package com.talrabex.common.arch.db.entity

/**
 * The user's tier, written to events and JSON as its value string.
 */
enum class VipStatus(val value: String) {
    VIP("vip"),
    FREE("free");

    companion object {
        fun fromValue(value: String?): VipStatus? = values().firstOrNull { it.value == value }
    }
}
