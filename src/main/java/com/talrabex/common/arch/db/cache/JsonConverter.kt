/*
 * Converts values of the class given to the constructor to JSON and back through JsonUtil, and
 * subclasses choose that class.
 */
package com.talrabex.common.arch.db.cache

import com.talrabex.common.arch.util.JsonUtil

abstract class JsonConverter<T>(private val clazz: Class<T>){

    fun fromJson(s: String?): T? {
        if (s == null) {
            return null
        }
        return JsonUtil.fromJson3(s, clazz)
    }

    fun toJson(o: T?): String {
        // A null value becomes an empty string rather than null.
        return if (o != null) {
            JsonUtil.toJson2(o, "CommonNullableJsonConverter")
        } else ""
    }
}
