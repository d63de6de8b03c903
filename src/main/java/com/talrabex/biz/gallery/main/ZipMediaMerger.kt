/*
 * Merges two media lists, such as images and videos, into a new list sorted by dateAdded
 * descending, as a zip function for loader streams. The inputs stay unmodified, and sorting is
 * skipped when the merged list has fewer than two items.
 */
package com.talrabex.biz.gallery.main

import com.talrabex.biz.gallery.entity.MediaItem
import io.reactivex.functions.BiFunction

internal object ZipMediaMerger : BiFunction<ArrayList<MediaItem>, ArrayList<MediaItem>, ArrayList<MediaItem>> {
    override fun apply(t1: ArrayList<MediaItem>, t2: ArrayList<MediaItem>): ArrayList<MediaItem> {
        return mergeSorted(t1, t2)
    }

    private fun mergeSorted(t1: ArrayList<MediaItem>, t2: ArrayList<MediaItem>): ArrayList<MediaItem> {
        val list = ArrayList<MediaItem>().apply {
            addAll(t1)
            addAll(t2)
        }
        if (list.size > 1) {
            list.sortWith(TimeDescComparator())
        }
        return list
    }

    // Newest items first
    class TimeDescComparator<T : MediaItem?> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Swapping o1 and o2 reverses natural order, so dateAdded 300 comes before 150; null
            // items throw through !!.
            return compareValues(o2!!.dateAdded,o1!!.dateAdded)
        }
    }
}
