/*
 * Fetches IMeService through one shared lookup, offered both as a non-null top-level function and
 * as a nullable holder.
 */
package com.talrabex.biz.me

import com.ss.android.ugc.aweme.framework.services.e

fun getMeService(): IMeService {
    return e.a().a(IMeService::class.java)
}

object MeServiceHolder {
    fun getMeService(): IMeService? = e.a().a(IMeService::class.java)

    val meService: IMeService?
        @JvmName("meService") get() = getMeService()
}
