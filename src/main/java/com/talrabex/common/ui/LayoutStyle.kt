/*
 * Lists color, border and text layout styles by attribute index, with NONE at -1, and fromAttrId
 * resolves an index or throws if it is unknown.
 */
package com.talrabex.common.ui

/**
 * Layout style of a view.
 *
 */
enum class LayoutStyle(var attrId: Int) {
  COLOR(0x0),
  BORDER(0x1),
  TEXT(0x2),
  NONE(-0x1);

  companion object {
    private val layoutStyle by lazy {
      values().associateBy { it.attrId }
    }

    fun fromAttrId(attrId: Int): LayoutStyle =
      layoutStyle[attrId]
        ?: throw IllegalArgumentException("LayoutStyle #$attrId is not defined.")
  }
}
