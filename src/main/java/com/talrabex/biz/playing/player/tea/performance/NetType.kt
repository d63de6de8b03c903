/*
 * The two network categories reported on performance events, each paired with the string used in
 * JSON.
 */
package com.talrabex.biz.playing.player.tea.performance

enum class NetType(val value: String) {

    WIFI("wifi"),
    OTHERS("others");

    companion object {
        /**
         * Exact, case-sensitive scan; null or any unmatched string returns null.
         */
        fun fromValue(value: String?): NetType? {
            for (netType in values()) {
                if (netType.value == value) {
                    return netType
                }
            }
            return null
        }
    }

}
