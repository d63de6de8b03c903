/*
 * Search outcomes, each paired with its lowercase string value.
 */
package com.talrabex.biz.search.result.event

enum class SearchStatus(val value: String) {
    SUCCESS("success"), NO_RESULT("no_result"), FAIL("fail")
}
