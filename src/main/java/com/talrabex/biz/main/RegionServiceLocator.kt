package com.talrabex.biz.main

import com.ss.android.ugc.aweme.framework.services.e

object RegionServiceLocator {

    val regionService: IRegionService?
        get() {
            return e.a().a(IRegionService::class.java)
        }

    val isRegionServiceEnabled: Boolean
        get() {
            // A missing service counts as disabled.
            return regionService?.isRegionEnabled() == true
        }
}
