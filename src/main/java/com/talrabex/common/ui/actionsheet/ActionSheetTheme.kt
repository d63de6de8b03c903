/*
 * Holds the colour values and background drawable resource for an action sheet, plus two shared
 * preset instances built once in the companion object. light() and dark() return those same
 * instances on every call, and the dialog reads the cancel, title and background fields when
 * styling its views.
 */
package com.talrabex.common.ui.actionsheet

import com.talrabex.common.ui.R
import com.talrabex.common.util.ext.getColor2

/**
 * contentBackground is a drawable resource id, while the other colour fields hold values from
 * getColor2.
 */
data class ActionSheetTheme(
    val cancelBgColor: Int, //取消按钮背景
    val contentBackground: Int, // 弹窗 背景
    val cancelTextColor: Int,
    val titleTextColor: Int,
    private var edgeStartColor: Int = 0,
    private var edgeEndColor: Int = 0
) {

    /** Menu rows use the cancel button's text colour. */
    val textColor: Int
        get() = cancelTextColor

    companion object {

        /**
         * The light preset leaves both edge colours at their default of 0, while the dark preset
         * sets them.
         */
        private val lightTheme = ActionSheetTheme(
            getColor2(R.color.light_common_bg_c2),
            R.drawable.ui_action_sheet_background_white,
            getColor2(R.color.light_common_grey),
            getColor2(R.color.light_common_base1))

        private val darkTheme = ActionSheetTheme(getColor2(R.color.dark_common_bg_c2),
                R.drawable.ui_action_sheet_background_dark,
                getColor2(R.color.dark_common_base3),
                getColor2(R.color.dark_common_base3),
                getColor2(R.color.dark_common_grey4),
                getColor2(R.color.dark_common_grey))

        /**
         * Returns the one shared instance, so callers never get a fresh theme from these
         * functions.
         */
        fun light() = lightTheme

        fun dark() = darkTheme

    }
}
