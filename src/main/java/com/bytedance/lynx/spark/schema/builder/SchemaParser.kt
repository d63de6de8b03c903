/*
 * Builds schema parameter objects from a URL string plus an optional extra map. Each builder
 * parses the URL and merges its query with the map through SchemaQueryCache. It caches that merged
 * map against the new object, then fills fields through one or two fillers. Next it derives the
 * engine type from the host, and it calls adjustValues last so that call sees the filled values.
 * toQueryMap reads the cached map back for a given object.
 */
package com.bytedance.lynx.spark.schema.builder

import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.spark.schema.model.PopupSchemaParamFiller
import com.bytedance.lynx.spark.schema.model.SchemaParamFiller
import com.bytedance.lynx.spark.schema.model.SchemaParamParser
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam
import com.bytedance.lynx.spark.schema.model.SparkSchemaParam
import com.bytedance.lynx.spark.schema.parser.PageSchemaParser
import com.bytedance.lynx.spark.schema.parser.PopupSchemaParser
import com.bytedance.lynx.spark.schema.parser.SchemaQueryCache
import com.bytedance.lynx.spark.schema.util.UriUtils

object SchemaParser {
    fun toSchemaParam(url: String, map: Map<String, String>?): SparkSchemaParam {
        // If parsing throws, UriUtils returns Uri.EMPTY, whose host is null, so engineType ends up
        // UNKNOWN instead of the call failing.
        val uri = UriUtils.parseUri(url)
        val queryMap = SchemaQueryCache.parseUriParams(uri, map)
        return SparkSchemaParam().apply {
            SchemaQueryCache.cacheQueryMap(this, queryMap)
            SchemaParamFiller.fillParams(this, queryMap, uri)
            // The host is matched by substring, and webview is tested first, so a host containing
            // both words gives WEB; a null host gives UNKNOWN.
            engineType = when {
                uri.host?.contains("webview") == true -> HybridKitType.WEB
                uri.host?.contains("lynxview") == true -> HybridKitType.LYNX
                else -> HybridKitType.UNKNOWN
            }
            // Runs last, after every field including engineType has been set.
            adjustValues()
        }
    }

    fun toPageSchemaParam(url: String, map: Map<String, String>?): SparkPageSchemaParam {
        val uri = UriUtils.parseUri(url)
        val queryMap = SchemaQueryCache.parseUriParams(uri, map)
        return SparkPageSchemaParam().apply {
            SchemaQueryCache.cacheQueryMap(this, queryMap)
            // Two fill passes over the same merged map: the page-specific one first, then the
            // general SchemaParamParser pass.
            PageSchemaParser.fillPageParams(uri, queryMap, this)
            SchemaParamParser.applyParams(this, queryMap, uri)
            engineType = when {
                uri.host?.contains("webview") == true -> HybridKitType.WEB
                uri.host?.contains("lynxview") == true -> HybridKitType.LYNX
                else -> HybridKitType.UNKNOWN
            }
            adjustValues()
        }
    }

    fun toPopupSchemaParam(url: String, map: Map<String, String>?): SparkPopupSchemaParam {
        val uri = UriUtils.parseUri(url)
        val queryMap = SchemaQueryCache.parseUriParams(uri, map)
        return SparkPopupSchemaParam().apply {
            SchemaQueryCache.cacheQueryMap(this, queryMap)
            // Popup-specific parsing runs before the general popup filler, both reading the same
            // merged map.
            PopupSchemaParser.fillPopupParams(this, queryMap, uri)
            PopupSchemaParamFiller.fillPopupSchemaParams(this, queryMap, uri)
            engineType = when {
                uri.host?.contains("webview") == true -> HybridKitType.WEB
                uri.host?.contains("lynxview") == true -> HybridKitType.LYNX
                else -> HybridKitType.UNKNOWN
            }
            adjustValues()
        }
    }

    /**
     * Returns the map cached for this object by one of the builders above.
     */
    fun toQueryMap(schemaParam: SparkSchemaParam): Map<String, String> {
        return SchemaQueryCache.getQueryMap(schemaParam)
    }
}
