/*
 * Search trigger kinds with their string values. fromValue returns the exact, case-sensitive
 * match, or null for null or unknown input.
 */
package com.talrabex.biz.search.result.net.data

enum class SearchMethod(val value: String) {
    HISTORY("history"),
    SUG("sug"),
    INPUT("input");

    companion object {
        fun fromValue(value: String?): SearchMethod? {
            return values().firstOrNull { it.value == value }
        }
    }
}
