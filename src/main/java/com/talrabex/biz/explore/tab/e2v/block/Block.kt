/*
 * Abstract base for feed blocks: each subclass passes a fixed type string, and an optional style
 * can be attached after construction.
 */
package com.talrabex.biz.explore.tab.e2v.block

abstract class Block(private val type: String) {
    var style: BlockStyle? = null
}
