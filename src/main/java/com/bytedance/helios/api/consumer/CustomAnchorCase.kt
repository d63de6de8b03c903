/*
 * Mutable record of one case, pairing a start and a stop, each with a top page, a description and
 * a time. Strings default to empty and times to -1.
 */
package com.bytedance.helios.api.consumer

data class CustomAnchorCase(
    val caseId: String,
    var startTopPage: String? = "",
    var stopTopPage: String? = "",
    var startDescription: String? = "",
    var stopDescription: String? = "",
    var startTime: Long = -1,
    var stopTime: Long = -1
) {

    /**
     * Prints stopTopPage after startTime, which differs from the constructor order.
     */
    override fun toString(): String {
        return "CustomAnchorCase(caseId=$caseId, " +
                "startTopPage=$startTopPage" +
                ", startDescription=$startDescription" +
                ", stopDescription=$stopDescription" +
                ", startTime=$startTime" +
                ", stopTopPage=$stopTopPage" +
                ", stopTime=$stopTime)"
    }
}
