/*
 * Parses color strings to ints; any parse failure is reported and yields the transparent resource
 * color.
 */
package com.talrabex.common.arch.util

import android.graphics.Color
import com.talrabex.common.arch.R
import com.talrabex.common.util.ext.getColor2

fun String.getColor(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception){
        com.bytedance.services.apm.api.a_2.a(e, "String.getColor() error, color: $this")
        getColor2(R.color.color_transparent)
    }

}
