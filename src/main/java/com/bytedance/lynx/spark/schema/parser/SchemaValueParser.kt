/*
 * Converts raw query-string values into ints, booleans, colors and strings for schema fields.
 * Every parser takes the same arguments (key, value, whole query map, uri, dimension flag), though
 * several ignore some of them. Failures never throw: ints and sizes become -1, and a color parse
 * stops at the first bad value, keeping whatever fields were already set.
 */
package com.bytedance.lynx.spark.schema.parser

import android.graphics.Color
import android.net.Uri
import com.bytedance.lynx.spark.schema.type.SparkColor
import com.bytedance.lynx.spark.schema.util.ColorUtils
import com.bytedance.lynx.spark.schema.util.ThemeColors

object SchemaValueParser {

    @JvmStatic
    fun parseIntValue(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri,
        isAndroidDimension: Boolean
    ): Int {
        // With the flag set, the value is read as a dimension and converted to pixels; otherwise
        // it is a plain integer, so "12" gives 12 and "12px" gives -1.
        return if (isAndroidDimension) {
            parseSize(key, value, queryMap, uri)
        } else {
            try {
                value.toInt()
            } catch (e: Exception) {
                -1
            }
        }
    }

    @JvmStatic
    private fun parseSize(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri
    ): Int {
        return try {
            // Suffixes are checked in order: rpx, then %, and a bare number goes to
            // ThemeColors.toPx.
            when {
                value.endsWith("rpx") -> {
                    // 750rpx spans the full screen width
                    val rpx = value.removeSuffix("rpx").toFloat()
                    // For example, 375rpx on a 1080px-wide screen gives 375 / 750 * 1080 = 540.
                    val width = ThemeColors.screenWidth()
                    (rpx / 750 * width).toInt()
                }

                // The base is picked from the key: a key containing width uses screen width,
                // height uses screen height, and any other key falls back to width; "50%" of a
                // 2000px height gives 1000.
                value.endsWith("%") -> {
                    val percent = value.removeSuffix("%").toFloat() / 100f
                    val total = when {
                        key.contains("width") -> ThemeColors.screenWidth()
                        key.contains("height") -> ThemeColors.screenHeight()
                        else -> ThemeColors.screenWidth()
                    }
                    (total * percent).toInt()
                }

                else -> ThemeColors.toPx(value.toFloat())
            }
        } catch (e: Exception) {
            -1
        }
    }

    @JvmStatic
    fun parseBool(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri,
        isAndroidDimension: Boolean
    ): Boolean {
        // Only the exact string "1" is true; "true" or "01" are false.
        return value == "1"
    }

    @JvmStatic
    fun parseColor(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri,
        isAndroidDimension: Boolean = true
    ): SparkColor {
        return SparkColor().apply {
            runCatching {
                // The base color is parsed first; if it throws, runCatching stops there and the
                // variants under key_light and key_dark are skipped.
                this.color = Color.parseColor(ColorUtils.normalizeColor(value))
                queryMap[key + "_light"]?.let {
                    this.colorLight = Color.parseColor(ColorUtils.normalizeColor(it))
                }
                queryMap[key + "_dark"]?.let {
                    this.colorDark = Color.parseColor(ColorUtils.normalizeColor(it))
                }
            }
        }
    }

    @JvmStatic
    fun parseColorWithHash(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri,
        isAndroidDimension: Boolean
    ): SparkColor {
        return SparkColor().apply {
            runCatching {
                // Same as parseColor, but "#" is prefixed to each value first, so "FF000080"
                // becomes "#FF000080" and normalizes to "#80FF0000".
                this.color = Color.parseColor(ColorUtils.normalizeColor("#$value"))
                queryMap[key + "_light"]?.let {
                    this.colorLight = Color.parseColor(ColorUtils.normalizeColor("#$it"))
                }
                queryMap[key + "_dark"]?.let {
                    this.colorDark = Color.parseColor(ColorUtils.normalizeColor("#$it"))
                }
            }
        }
    }

    @JvmStatic
    fun parseString(
        key: String,
        value: String,
        queryMap: Map<String, String>,
        uri: Uri,
        isAndroidDimension: Boolean
    ): String {
        // The value is returned unchanged, with no decoding or trimming.
        return value
    }
}
