/*
 * Search page kinds keyed by string; fromValue returns null for a null or unknown key.
 */
package com.talrabex.biz.search.nav

enum class NavPageType(val value: String) {
    HISTORY("history"),
    SUG("sug"),
    RESULT("result");

    companion object {
        fun fromValue(value: String?): NavPageType? {
            return values().find { it.value == value }
        }
    }
}
