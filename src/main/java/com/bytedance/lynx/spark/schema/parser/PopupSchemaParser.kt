/*
 * Copies popup query parameters into a SparkPopupSchemaParam, turning percentages into pixel sizes
 * from the screen dimensions and deriving pull-down thresholds from the resulting height and drag
 * height.
 */
package com.bytedance.lynx.spark.schema.parser

import android.net.Uri
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam
import com.bytedance.lynx.spark.schema.util.ThemeColors

/**
 * Popup Schema 解析器
 */
internal object PopupSchemaParser {

    /**
     * 填充 Popup Schema 参数
     *
     * @param schema Popup Schema 对象
     * @param queryMap 查询参数 Map
     * @param uri 原始 URI
     */
    @JvmStatic
    fun fillPopupParams(
        schema: SparkPopupSchemaParam,
        queryMap: Map<String, String>,
        uri: Uri
    ) {
        queryMap["width_percent"]?.let {
            // Percent of the width from ThemeColors.screenWidth(), e.g. "50" with a width of 1080
            // gives 540; a non-numeric value throws NumberFormatException.
            schema.width = (it.toFloat() / 100 * ThemeColors.screenWidth()).toInt()
        }

        queryMap["height_percent"]?.let {
            schema.height = (it.toFloat() / 100 * ThemeColors.screenHeight()).toInt()
        }

        queryMap["mask_color"]?.let {
            schema.maskBgColor = SchemaValueParser.parseColor("mask_color", it, queryMap, uri)
        }

        queryMap["container_bgcolor"]?.let {
            schema.containerBgColor = SchemaValueParser.parseIntValue("container_bgcolor", it, queryMap, uri, false)
        }

        queryMap["close_by_mask"]?.let {
            // Outside clicks close the popup only for "1"; any other present value disables that,
            // and a missing key leaves the field unchanged.
            schema.disableOutsideClickClose = it != "1"
        }

        // 默认为 false，只有明确指定为 "1" 时才开启
        schema.enablePullDownClose = queryMap["close_by_gesture"] == "1"

        queryMap["popup_enter_type"]?.let {
            schema.transitionAnimation = it
        }

        // 未指定 drag_height 时才使用百分比参数
        if (queryMap["drag_height"] == null) {
            queryMap["drag_height_percent"]?.let {
                schema.dragHeight = (it.toFloat() / 100 * ThemeColors.screenHeight()).toInt()
            }
        }

        // The fallbacks use the height and dragHeight set above, or the values the schema already
        // had; e.g. dragHeight 1600 and height 1000 give thresholds 600, 800 and 200.
        if (schema.enablePullDownClose) {
            // 下拉关闭相关参数处理，优先级：指定值 > 计算值
            schema.dragDownThreshold = queryMap["drag_down_threshold"]?.toInt()
                ?: (schema.dragHeight - schema.height)

            schema.dragDownCloseThreshold = queryMap["drag_down_close_threshold"]?.toInt()
                ?: (schema.dragHeight - schema.height * 0.8f).toInt()

            schema.peekDownCloseThreshold = queryMap["peek_down_close_threshold"]?.toInt()
                ?: (schema.height * 0.2f).toInt()
        }

        queryMap["show_loading"]?.let {
            schema.hideLoading = it == "0"
        }
    }
}
