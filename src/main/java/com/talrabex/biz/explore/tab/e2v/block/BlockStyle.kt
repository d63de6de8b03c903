/*
 * Optional grid dimensions for a block; both default to null.
 */
package com.talrabex.biz.explore.tab.e2v.block

class BlockStyle(
    private var columnSize: Int? = null,
    var rowSize: Int? = null
)
