/*
 * Prefixes a suffix with "tag_pay." to form payment-module log tags.
 */
package com.talrabex.biz.pay

object LogTagHelper {
    fun buildTag(suffix: String): String {
        return "tag_pay.${suffix}"
    }
}
