/*
 * Parses a gender from its label string after the PatchProxy check. Matching is exact and
 * case-sensitive, so "female", "" or any other text gives HIDE.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class Gender(val label: String, val intValue: Int) {
    HIDE("HIDE", 0),
    FEMALE("FEMALE", 1),
    MALE("MALE", 2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        fun fromLabel(value: String): Gender {
            val result = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15181)
            if (result.isSupported) return result.result as Gender
            return when (value) {
                FEMALE.label -> FEMALE
                MALE.label -> MALE
                else -> HIDE
            }
        }
    }
}
