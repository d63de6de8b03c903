/*
 * Contract for the entitlement module: the user plugin, the shared entitlement center and startup
 * initialization.
 */
package com.talrabex.biz.entitlement

import android.app.Application
import com.talrabex.common.arch.user_plugin.RepoFactory

interface IEntitlementService {

    fun getUserPlugin(): RepoFactory

    fun getEntitlementCenter(): IEntitlementCenter2

    fun initialize(context: Application)
}
