/*
 * Resolves services by class through ModuleLookup, scoped to this context's own module name.
 */
package com.talrabex.common.service.base.api

import com.talrabex.common.service.base.impl.ModuleLookup

interface ServiceContext : Loggable {
    fun getModuleName(): String
    fun <T : ServiceLifecycle> get(clazz: Class<T>): T {
        return ModuleLookup.get(getModuleName(), clazz)
    }
}
