package com.bytedance.lynx.spark.schema.parser

import android.net.Uri
import com.bytedance.lynx.spark.schema.model.SparkPageSchemaParam

/**
 * Page Schema 解析器
 */
internal object PageSchemaParser {

    /**
     * 填充 Page Schema 参数
     *
     * @param uri 原始 URI
     * @param queryMap 查询参数 Map
     * @param schema Page Schema 对象
     */
    @JvmStatic
    fun fillPageParams(
        uri: Uri,
        queryMap: Map<String, String>,
        schema: SparkPageSchemaParam
    ) {
        // Only "1" enables full screen; any other value sets false, and an absent key leaves the
        // field unchanged.
        queryMap["should_full_screen"]?.let {
            schema.transStatusBar = it == "1"
        }

        queryMap["status_bar_color"]?.let {
            schema.statusBarBgColor = SchemaValueParser.parseColor("status_bar_color", it, queryMap, uri)
        }

        queryMap["show_loading"]?.let {
            // Only "0" hides loading.
            schema.hideLoading = it == "0"
        }
    }
}
