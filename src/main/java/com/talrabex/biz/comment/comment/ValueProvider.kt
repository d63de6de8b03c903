/*
 * Supplies a value on demand through a single get method.
 */
package com.talrabex.biz.comment.comment

interface ValueProvider<T> {
    fun get(): T
}
