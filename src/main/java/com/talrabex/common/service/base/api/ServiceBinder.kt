package com.talrabex.common.service.base.api

/**
 * Both methods return a ServiceBinder so binds can be chained, and only ServiceLifecycle types
 * can be bound.
 */
interface ServiceBinder {
    /**
     * @param name 模块名称
     * @param clazz service  的 java 类
     * @param service service  的实例
     */
    fun <T : ServiceLifecycle> bind(name: String, clazz: Class<T>, service: T): ServiceBinder

    /**
     * @param name 模块名称
     * @param clazz service  的 java 类
     * @param service service  的实例
     * @param action 作用于服务实例的回调
     */
    fun <T : ServiceLifecycle> bindAction(name: String, clazz: Class<T>, service: T, action: T.() -> Unit): ServiceBinder
}
