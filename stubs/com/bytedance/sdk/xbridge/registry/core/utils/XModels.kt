// Stand-in for the XBridge IDL model factory (BDX bridge SDK, not served): a model is a proxy of
// its interface over a map, keyed by each property's XBridgeParamField keyPath.
package com.bytedance.sdk.xbridge.registry.core.utils

import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.exception.IllegalInputParamException
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

fun <T : XBaseModel> createXModel(clazz: KClass<T>): T = createXModel(clazz.java)

fun <T : XBaseModel> createXModel(clazz: Class<T>): T = XModels.fromMap(clazz, emptyMap<String, Any?>(), false)

object XModels {
    private class Values(val values: MutableMap<String, Any?>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            when (method.name) {
                "toString" -> return values.toString()
                "hashCode" -> return System.identityHashCode(proxy)
                "equals" -> return proxy === args?.get(0)
            }
            val field = method.getAnnotation(XBridgeParamField::class.java)
            val key = field?.keyPath ?: method.name.removePrefix("get").removePrefix("set")
                .removePrefix("is").replaceFirstChar { it.lowercase() }
            if (!args.isNullOrEmpty()) {
                values[key] = args[0]
                return null
            }
            return read(values[key], method.returnType, field)
        }

        private fun read(value: Any?, type: Class<*>, field: XBridgeParamField?): Any? {
            val nested = field?.nestedClassType?.java
            return when {
                value is Map<*, *> && XBaseModel::class.java.isAssignableFrom(type) ->
                    fromMap(type.asSubclass(XBaseModel::class.java), value, false)
                value is List<*> && nested != null && XBaseModel::class.java.isAssignableFrom(nested) ->
                    value.map { if (it is Map<*, *>) fromMap(nested.asSubclass(XBaseModel::class.java), it, false) else it }
                value is Number && type == Int::class.javaPrimitiveType -> value.toInt()
                value is Number && type == Long::class.javaPrimitiveType -> value.toLong()
                value is Number && type == Double::class.javaPrimitiveType -> value.toDouble()
                value is Number && type == Float::class.javaPrimitiveType -> value.toFloat()
                value == null && type == Boolean::class.javaPrimitiveType -> false
                value == null && type.isPrimitive && type != Void.TYPE -> 0
                else -> value
            }
        }
    }

    /** Wraps [values]; with [checkRequired], a required getter whose key is absent fails the call. */
    fun <T : XBaseModel> fromMap(clazz: Class<T>, values: Map<*, *>, checkRequired: Boolean): T {
        val map = LinkedHashMap<String, Any?>()
        values.forEach { (key, value) -> if (key is String) map[key] = value }
        if (checkRequired) {
            clazz.methods.mapNotNull { it.getAnnotation(XBridgeParamField::class.java) }
                .filter { it.isGetter && it.required && map[it.keyPath] == null }
                .forEach { throw IllegalInputParamException("${it.keyPath} is required") }
        }
        return clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), Values(map)))
    }

    /** The map behind a model, nested models and lists of them turned into maps as well. */
    fun toMap(model: XBaseModel?): Map<String, Any?>? {
        model ?: return null
        val handler = Proxy.getInvocationHandler(model) as Values
        return handler.values.mapValues { (_, value) -> unwrap(value) }
    }

    private fun unwrap(value: Any?): Any? = when (value) {
        is XBaseModel -> toMap(value)
        is List<*> -> value.map { unwrap(it) }
        else -> value
    }
}

@JvmName("createXModelOf")
fun <T : XBaseModel> KClass<T>.createXModel(): T = createXModel(this)
