/*
 * Resolves IMainService through e.a() on every access; nothing is cached.
 */
package com.talrabex.biz.main

import com.ss.android.ugc.aweme.framework.services.e

object MainServiceLocator {

    val mainService: IMainService?
        get() {
            return e.a().a(IMainService::class.java)
        }
}
