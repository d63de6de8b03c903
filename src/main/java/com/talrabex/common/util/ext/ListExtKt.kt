/*
 * Helpers that rewrite or pop elements of a mutable list, plus read helpers that copy a list, cut
 * it into fixed-size pieces or take a bounded window of it.
 */
package com.talrabex.common.util.ext

import kotlin.math.min

fun <T> MutableList<T>.mapInPlace(function: (T) -> T) {
    // Only set is used, so the list's size and index order stay fixed while it is being walked.
    forEachIndexed { index, e ->
        this[index] = function.invoke(e)
    }
}

fun <T> MutableList<T>.removeLastOrNull(): T?{
    if (isEmpty()) {
        return null
    }
    return removeAt(size -1)
}

fun <T> List<T>.toArrayList(): ArrayList<T> {
    if (this is ArrayList<T>) {
        // Returns the same instance, so changes made through the result also change the caller's
        // list.
        return this
    }
    val list = ArrayList<T>()
    list.addAll(this)
    return list
}

fun <T> List<T>.chunked(chunkSize: Int): List<List<T>> {
    val itemCount = size
    val result = ArrayList<List<T>>()
    var i = 0

    while (i < itemCount) {
        val end = i + min(itemCount - i, chunkSize)
        // The pieces are subList views of the receiver: 5 items with chunkSize 2 give [0,2), [2,4)
        // and [4,5).
        result.add(subList(i, end))
        i = end
    }

    return result
}

fun <T> List<T>.takeElements(offset: Int, count: Int):List<T> {
    require(offset >= 0) {
        "Requested element offset $offset is less than zero."
    }
    require(count >= 0) {
        "Requested element count $count is less than zero."
    }
    val list = ArrayList<T>(count)

    for (i in offset..offset + count - 1) {
        // Stops at the first index past the end: with 5 items, offset 3 and count 4, indices 3 and
        // 4 are taken, giving 2 elements.
        val element = getOrNull(i)?: break
        list.add(element)
    }
    return list
}

/** The list in consecutive pieces of at most size elements. */
fun <T> List<T>.batch(size: Int): List<List<T>> = chunked(size)
