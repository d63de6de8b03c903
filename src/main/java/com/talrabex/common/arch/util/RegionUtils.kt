package com.talrabex.common.arch.util

import android.content.Context

/** The device's region: the country of its first locale, upper case ("" when it names none). */
object RegionUtils {
    @JvmStatic
    fun getRegion(context: Context): String = context.resources.configuration.locales[0].country.uppercase()
}
