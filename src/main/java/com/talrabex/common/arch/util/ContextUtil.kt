package com.talrabex.common.arch.util

import android.content.Context

/** Facts of the app's context that the SDKs are set up with. */
object ContextUtil {
    val instance: ContextUtil get() = this

    /** Gecko's custom params: the device's region and language, which the offline pages follow. */
    fun getGeckoParam(context: Context): Map<String, String> =
        mapOf("region" to LocaleUtil.getRegion(context), "language" to LocaleUtil.getLocale().language)
}
