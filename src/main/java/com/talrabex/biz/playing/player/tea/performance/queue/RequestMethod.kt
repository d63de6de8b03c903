/*
 * Lists the two request methods with their string values and maps those strings back to constants.
 */
package com.talrabex.biz.playing.player.tea.performance.queue

enum class RequestMethod(val value: String) {

    REFRESH("refresh"),
    LOAD_MORE("load_more");

    companion object {
        /**
         * Matches the string exactly and is case-sensitive, so "refresh" gives REFRESH, while
         * "Refresh", "reload" or null give null.
         */
        fun fromValue(value: String?): RequestMethod? {
            RequestMethod.values().forEach { requestMethod ->
                if (requestMethod.value == value) {
                    return requestMethod
                }
            }
            return null
        }
    }

}
