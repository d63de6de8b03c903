/*
 * Maps each button color style to an attribute index and a color resource id, and fromAttrId turns
 * an attribute value back into the enum.
 */
package com.talrabex.common.ui

/**
 * Color style set.
 *
 */
enum class ColorSet(var attrId: Int, var resId: Int) {
  MAIN_RED(0x0, ResourceIds.Button.Ui_Button_Color_MAIN_RED),
  BLUE(0x1, ResourceIds.Button.Ui_Button_Color_BLUE),
  GRAY(0x2, ResourceIds.Button.Ui_Button_Color_GRAY),
  WHITE_BLACK(0x3, ResourceIds.Button.Ui_Button_Color_WHITE_BLACK),
  GOLDEN(0x4, ResourceIds.Button.Ui_Button_Color_GOLDEN),
  NONE(-1, -1);


  companion object {
    /**
     * Built once, on first lookup, keyed by attrId, so fromAttrId(-1) returns NONE and an unlisted
     * value such as 7 throws.
     */
    private val colorSet by lazy {
      values().associateBy { it.attrId }
    }

    fun fromAttrId(attrId: Int): ColorSet =
      colorSet[attrId] ?: throw IllegalArgumentException("ColorSet #$attrId is not defined.")
  }
}
