/*
 * Contract for turning JSON text into an object of a given class, and an object back into JSON
 * text.
 */
package com.talrabex.common.tea.json

interface JsonConverter {

    fun <T> fromJson(jsonString: String, classOfT: Class<T>): T?

    fun toJson(src: Any): String?
}
