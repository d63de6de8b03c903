/*
 * Lists the ways a user can enter a search result view, each paired with its string value.
 */
package com.talrabex.biz.search.result.event

enum class EnterMethod(val value: String) {
    CLICK("click"), CHANGE_TAB("change_tab"), LOAD("load"),
    //点击了view all
    VIEW_ALL("view_all"),

    RETRY("retry"),;

    companion object {
        /**
         * Matches on the exact string, so null or any unknown value returns null.
         */
        fun fromValue(value: String?): EnterMethod? {
            return values().firstOrNull { it.value == value }
        }
    }
}
