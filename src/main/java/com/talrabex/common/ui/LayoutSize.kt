/*
 * Pairs each button size with an attribute index and a size resource id, and fromAttrId gives the
 * reverse lookup from attribute value.
 */
package com.talrabex.common.ui

/**
 * Layout size of a view.
 *
 */
enum class LayoutSize(var attrId: Int, var resId: Int) {
  SMALL(0x0, ResourceIds.Button.Ui_Button_Small),
  MEDIUM(0x1, ResourceIds.Button.Ui_Button_Medium),
  LARGE(0x2, ResourceIds.Button.Ui_Button_Large),
  EXTRA_LARGE(0x3, ResourceIds.Button.Ui_Button_ExtraLarge),
  BAR40(0x4, ResourceIds.Button.Ui_Button_Bar40),
  BAR50(0x5, ResourceIds.Button.Ui_Button_Bar50),
  NONE(-0x1, -0x1);

  companion object {
    private val layoutSizeMap by lazy {
      values().associateBy { it.attrId }
    }

    /**
     * Uses the lazily built attrId map, so 0x5 gives BAR50, -1 gives NONE, and an unknown value
     * like 6 throws IllegalArgumentException.
     */
    fun fromAttrId(attrId: Int): LayoutSize =
      layoutSizeMap[attrId] ?: throw IllegalArgumentException("LayoutSize #$attrId is not defined.")
  }
}
