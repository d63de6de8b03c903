/*
 * Wraps an optional list of ReportActionItem values and gives it value-based equality, hashing and
 * a text form.
 */
package com.talrabex.biz.entitlement.entity

class ReportQuotaResult(
    val reportActionItems: List<ReportActionItem>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportQuotaResult) return false

        if (reportActionItems != other.reportActionItems) return false

        return true
    }

    /**
     * A null list hashes to 0, and equals treats two null lists as equal.
     */
    override fun hashCode(): Int {
        return reportActionItems?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ReportQuotaResult(reportActionItems=$reportActionItems)"
    }
}
