/*
 * Combines two media lists into a new list ordered by dateAdded, newest first, for use as a zip
 * function. Neither input list is modified, and lists of zero or one item skip sorting.
 */
package com.talrabex.biz.gallery.main

import com.talrabex.biz.gallery.entity.MediaItem
import io.reactivex.functions.BiFunction

internal object DefaultMediaMerger : BiFunction<ArrayList<MediaItem>, ArrayList<MediaItem>, ArrayList<MediaItem>> {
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
        /**
         * The arguments are swapped so a larger dateAdded sorts first, for example 200 before 100;
         * a null item throws through !!.
         */
        override fun compare(o1: T, o2: T): Int = compareValues(o2!!.dateAdded,o1!!.dateAdded)
    }
}
