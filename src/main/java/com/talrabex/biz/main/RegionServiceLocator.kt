/*
 * Resolves IRegionService on every access; the enabled check is false when no service resolves.
 */
package com.talrabex.biz.main

import com.ss.android.ugc.aweme.framework.services.e

object RegionServiceLocator {

    /**
     * This JvmName stops the getter from clashing with getRegionService() on the JVM.
     */
    @get:JvmName("regionService")
    val regionService: IRegionService?
        get() {
            return e.a().a(IRegionService::class.java)
        }

    fun getRegionService(): IRegionService? = regionService

    val isRegionServiceEnabled: Boolean
        get() {
            return regionService?.isRegionEnabled() == true
        }
}
