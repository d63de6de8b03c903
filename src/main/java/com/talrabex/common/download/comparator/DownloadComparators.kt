/*
 * Provides two Downloadable comparators as singletons, and the getters always return the same
 * object. ByPriorityComparator orders by totalSize, largest first, and ByCreateTimeComparator
 * orders by downloadedSize, smallest first. Each compare first asks PatchProxy and returns its
 * result instead when the call is reported as supported.
 */
package com.talrabex.common.download.comparator

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.download.Downloadable

object DownloadComparators {

    val priorityComparator: Comparator<Downloadable>
        get() = ByPriorityComparator

    val createTimeComparator: Comparator<Downloadable>
        get() = ByCreateTimeComparator

    object ByPriorityComparator : Comparator<Downloadable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun compare(h1: Downloadable, h2: Downloadable): Int = compareByPriority(h1, h2)

        fun compareByPriority(h1: Downloadable, h2: Downloadable): Int {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(h1, h2), this, changeQuickRedirect, false, 17739)
            if (result.isSupported) {
                return result.result as Int
            }
            // Descending order: with totalSize 100 against 50, p2 < p1 gives -1, so the larger
            // download sorts first.
            val p1 = h1.totalSize
            val p2 = h2.totalSize
            return when {
                p2 < p1 -> -1
                p2 == p1 -> 0
                else -> 1
            }
        }
    }

    object ByCreateTimeComparator : Comparator<Downloadable> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun compare(o1: Downloadable, o2: Downloadable): Int = compareByCreateTime(o1, o2)

        fun compareByCreateTime(h1: Downloadable, h2: Downloadable): Int {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(h1, h2), this, changeQuickRedirect, false, 17740)
            if (result.isSupported) {
                return result.result as Int
            }
            // Ascending order: with downloadedSize 10 against 40, the result is -1, so the one
            // with less downloaded sorts first.
            val p1 = h1.downloadedSize
            val p2 = h2.downloadedSize
            return when {
                p1 < p2 -> -1
                p1 == p2 -> 0
                else -> 1
            }
        }
    }

}
