/*
 * Specializes ValueProvider for suppliers of a list, as CommentAdapter does.
 */
package com.talrabex.biz.comment.comment

interface ListProvider<T>: ValueProvider<List<T>> {
}
