package com.talrabex.biz.me.tab.profile

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

class ProfileTag(
    val style:Int,
    @DrawableRes
    val drawableId:Int?,
    @ColorInt
    val drawableColor:Int?,
    val title: String?,
    val category:Int
) {
    companion object {
        // icon and text tag
        const val PROFILE_TAG_STYLE_1 = 1
        // vip tags, style 2 uses the brand color
        const val PROFILE_TAG_STYLE_2 = 2
        /**
         * Vip tag in neutral colours: base7 fill and base6 text.
         */
        const val PROFILE_TAG_STYLE_3 = 3
    }
}
