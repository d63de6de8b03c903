/*
 * Mutable holder of three quota counters and three lists of track ids, with hand-written text
 * form, equality and hashing. Equality and hashing read the six fields in the same order.
 */
package com.talrabex.biz.entitlement.entity

class ReportQuota(
        /** 起始次数 */
        var originQuota: Long = 0L,
        /** 当前次数 */
        var remainQuota: Long = 0L,
        var needQuota: Long = 0L,
        var trackOriginList: ArrayList<String> = ArrayList(),
        var trackWhitelist: ArrayList<String> = ArrayList(),
        var trackBlocklist: ArrayList<String> = ArrayList(),
) {
    /**
     * Prints the three counters, then the whitelist and blocklist with their sizes;
     * trackOriginList is left out here, though equals and hashCode both use it.
     */
    override fun toString(): String {

        return "[originQuota, remainQuota, needQuota]=$originQuota, $remainQuota, $needQuota " +
                "\ntrackWhitelist.size=${trackWhitelist.size}, ${trackWhitelist.joinToString(", ")} " +
                "\ntrackBlocklist.size=${trackBlocklist.size}, ${trackBlocklist.joinToString(", ")} " +
                "\n"
    }

    /**
     * Structural equality: all three counters and all three lists must match, with the lists
     * compared by size and by each element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportQuota) return false

        if (originQuota != other.originQuota) return false
        if (remainQuota != other.remainQuota) return false
        if (needQuota != other.needQuota) return false
        if (trackOriginList != other.trackOriginList) return false
        if (trackWhitelist != other.trackWhitelist) return false
        if (trackBlocklist != other.trackBlocklist) return false

        return true
    }

    /**
     * Folds the six fields with the usual multiplier 31, so equal instances hash alike; since
     * every field is var, the hash follows later changes to any of them.
     */
    override fun hashCode(): Int {
        var result = originQuota.hashCode()
        result = 31 * result + remainQuota.hashCode()
        result = 31 * result + needQuota.hashCode()
        result = 31 * result + trackOriginList.hashCode()
        result = 31 * result + trackWhitelist.hashCode()
        result = 31 * result + trackBlocklist.hashCode()
        return result
    }
}
