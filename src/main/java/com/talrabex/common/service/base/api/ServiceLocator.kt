/*
 * A storage contract keyed by class: put stores a service and get returns it.
 */
package com.talrabex.common.service.base.api

interface ServiceLocator {
    fun <T> put(clazz: Class<T>, service: T)
    fun <T> get(clazz: Class<T>): T
}
