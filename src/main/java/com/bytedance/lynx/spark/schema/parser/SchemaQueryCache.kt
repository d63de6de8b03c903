package com.bytedance.lynx.spark.schema.parser

import android.net.Uri
import com.bytedance.lynx.spark.schema.model.SparkSchemaParam
import java.util.concurrent.ConcurrentHashMap

internal object SchemaQueryCache {

    /**
     * Entries are keyed by the schema object, so lookups depend on its equals and hashCode.
     * Nothing here removes entries.
     */
    private val queryMapCache = ConcurrentHashMap<SparkSchemaParam, Map<String, String>>()

    /**
     * 获取缓存的查询参数 Map
     *
     * @param schemaParam Schema 参数对象
     * @return 查询参数 Map
     */
    @JvmStatic
    fun getQueryMap(schemaParam: SparkSchemaParam): Map<String, String> {
        // A miss returns a new empty map, which is not stored.
        return queryMapCache[schemaParam] ?: mutableMapOf()
    }

    /**
     * 从 Uri 中解析查询参数到 Map 中
     *
     * @param uri 原始 URI
     * @param queryMap 初始的查询参数 Map
     * @return 更新后的查询参数 Map
     */
    @JvmStatic
    fun parseUriParams(uri: Uri, queryMap: Map<String, String>?): Map<String, String> {
        // Precedence from lowest to highest: the passed map, then the nested url's query, then
        // this uri's own query.
        val newQueryMap = mutableMapOf<String, String>()
        queryMap?.let { newQueryMap.putAll(queryMap) }

        // 从 url 参数指向的 uri 中获取参数
        runCatching {
            // A failure while parsing the nested url is swallowed and keeps only the values
            // collected so far.
            uri.getQueryParameter("url")?.let { fallbackUri ->
                Uri.parse(fallbackUri)?.let { parsedUri ->
                    newQueryMap.putAll(collectQueryParams(parsedUri))
                }
            }
        }
        // 从本 uri 的 query 中获取参数，覆盖上面的同名参数
        newQueryMap.putAll(collectQueryParams(uri))
        return newQueryMap
    }

    @JvmStatic
    fun collectQueryParams(uri: Uri, queryMap: Map<String, String>? = null): Map<String, String> {
        val newQueryMap = mutableMapOf<String, String>()
        queryMap?.let { newQueryMap.putAll(queryMap) }

        // For a repeated key, getQueryParameter returns only the first value.
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let {
                newQueryMap[key] = it
            }
        }

        return newQueryMap
    }

    /**
     * 将查询参数 Map 缓存起来
     *
     * @param schemaParam Schema 参数对象
     * @param queryMap 查询参数 Map
     */
    @JvmStatic
    fun cacheQueryMap(schemaParam: SparkSchemaParam, queryMap: Map<String, String>) {
        queryMapCache[schemaParam] = queryMap
    }
}
