/*
 * Quality levels, each with a sort value and a string key; a null or unknown key looks up as null.
 */
package com.talrabex.common.player.quality

enum class Quality(val value: Int, val serverKey: String) {
    UNKNOWN(0, "unknown"),

    LOWEST(-2, "lowest"),

    LOWER(-1, "lower"),

    MEDIUM(1, "medium"),

    HIGHER(2, "higher"),

    HIGHERER(3, "higherer"),

    HIGHEST(4, "highest"),

    ORIGINAL(5, "original");

    companion object {
        fun fromServerKey(serverKey: String?): Quality? {
            return values().find { it.serverKey == serverKey }
        }

        fun compare(first: Quality, second: Quality): Int {
            // The result is negative when first ranks lower: LOWEST(-2) against MEDIUM(1) gives
            // -3, and UNKNOWN's 0 sorts between LOWER and MEDIUM.
            return first.value - second.value
        }
    }
}
