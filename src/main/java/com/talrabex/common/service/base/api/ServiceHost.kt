/*
 * The default register and get forward to whatever ServiceLocator getLocator() returns on each
 * call.
 */
package com.talrabex.common.service.base.api

interface ServiceHost {
    fun <T> register(clazz: Class<T>, service: T) {
        getLocator().put(clazz, service)
    }
    fun <T> get(clazz: Class<T>): T {
        return getLocator().get(clazz)
    }
    fun getLocator(): ServiceLocator
}
