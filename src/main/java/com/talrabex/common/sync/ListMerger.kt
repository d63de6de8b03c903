/*
 * Concatenates two id lists into a new ArrayList, first list's items first, as a zip combiner.
 */
package com.talrabex.common.sync

import io.reactivex.functions.BiFunction

internal object ListMerger : BiFunction<List<String>, List<String>, ArrayList<String>> {
  override fun apply(t1: List<String>, t2: List<String>): ArrayList<String> {
    val newIds = arrayListOf<String>()
    newIds.addAll(t1)
    newIds.addAll(t2)
    return newIds
  }
}
