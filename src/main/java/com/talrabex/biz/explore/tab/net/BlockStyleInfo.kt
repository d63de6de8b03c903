/*
 * Network entity with nullable grid sizes; style builds a fresh BlockStyle from them on each read.
 */
package com.talrabex.biz.explore.tab.net

import com.talrabex.biz.explore.tab.e2v.block.BlockStyle
import com.talrabex.common.arch.net.entity.BaseInfo

class BlockStyleInfo : BaseInfo {
    var columnSize: Int? = null
    var rowSize: Int? = null

    val style: BlockStyle
        get() = BlockStyle(columnSize, rowSize)
}
